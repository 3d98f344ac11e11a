// Stand-in for the connection that OkHttp's internal ExchangeFinder hands out, used by the copied
// code in ConnectionTracker.
package unnamed;

public final class Connection {
    // The tracker (exchange) that acquired this connection.
    public Object tracker;
}
