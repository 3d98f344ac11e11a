package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
    public final ServerEndpoint client;
    public final CalDavSyncHelper address;
    public List proxies = ListDefaults.EMPTY;
    public final ArrayList failedRoutes;
    public List addressList;
    public int nextProxyIndex;

    public RouteSelector(ServerEndpoint client, CalDavSyncHelper address, RequestCall call) {
        this.client = client;
        this.address = address;
        this.addressList = this.proxies;
        this.failedRoutes = new ArrayList();
        ap url = client.url;
        URI uri = url.toUri();
        // Without a host there is nothing to select proxies for, so only a direct connection is
        // tried.
        if (uri.getHost() == null) {
            this.proxies = ArrayUtils.listOf(new Proxy[]{Proxy.NO_PROXY});
        } else {
            List<Proxy> select = client.proxySelector.select(uri);
            // A null or empty selection falls back to a direct connection, so proxies is never
            // empty.
            if (select == null || select.isEmpty()) {
                this.proxies = ArrayUtils.listOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
                this.proxies = ArrayUtils.copyOf(select);
            }
        }
        this.nextProxyIndex = 0;
    }

    public final boolean hasNext() {
        // True while proxies remain untried or any failed route is recorded.
        return this.nextProxyIndex < this.proxies.size() || !this.failedRoutes.isEmpty();
    }
}
