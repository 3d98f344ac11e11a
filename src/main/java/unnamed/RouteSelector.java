/*
 * Works out the proxies to try for an okhttp Address when built. hasNext then reports whether a
 * proxy is left to try or a failed route has been recorded. An explicit proxy on the address wins,
 * and a URL with no host gets a direct connection. Otherwise the address's proxy selector is
 * asked, and a null or empty answer also falls back to a direct connection.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Address;
import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;

public final class RouteSelector {
    public final Address client;
    public final CalDavSyncHelper address;
    public List proxies = Collections.EMPTY_LIST;
    public final ArrayList failedRoutes;
    public List addressList;
    public int nextProxyIndex;

    public RouteSelector(Address client, CalDavSyncHelper address, RealCall call) {
        this.client = client;
        this.address = address;
        // addressList takes the empty list that proxies holds at this point, before the proxy list
        // is replaced below.
        this.addressList = this.proxies;
        this.failedRoutes = new ArrayList();
        HttpUrl url = client.url();
        URI uri = url.uri();
        Proxy proxy = client.proxy();
        if (proxy != null) {
            this.proxies = Util.immutableListOf(new Proxy[]{proxy});
        } else if (uri.getHost() == null) {
            this.proxies = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> select = client.proxySelector().select(uri);
            if (select == null || select.isEmpty()) {
                this.proxies = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                this.proxies = Util.toImmutableList(select);
            }
        }
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // Example: with two proxies and nextProxyIndex 2, this stays true only while failedRoutes
        // is non-empty.
        return this.nextProxyIndex < this.proxies.size() || !this.failedRoutes.isEmpty();
    }
}
