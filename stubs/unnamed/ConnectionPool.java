// Stand-in for the failure counters of OkHttp's internal RealConnection (and its connectFailed) used
// by the copied code in ConnectionTracker.
package unnamed;

import java.io.IOException;
import java.net.Proxy;
import okhttp3.Address;
import okhttp3.OkHttpClient;
import okhttp3.Route;

public final class ConnectionPool {
    public final Route route;
    // The HTTP/2 connection, or null when the connection is not multiplexed.
    public Object activeCall;
    // No new exchanges once set.
    public boolean broken;
    // Refused streams so far.
    public int retries;
    public int failureCount;
    // Exchanges that succeeded on this connection.
    public int routeFailures;

    public ConnectionPool(Route route) {
        this.route = route;
    }

    // Tells the proxy selector about a failed proxied route and has the client postpone the route.
    public static void recordFailure(OkHttpClient client, Route route, IOException failure) {
        if (route.proxy().type() != Proxy.Type.DIRECT) {
            Address address = route.address();
            address.proxySelector().connectFailed(address.url().uri(), route.proxy().address(), failure);
        }
        client.getRouteDatabase().failed(route);
    }
}
