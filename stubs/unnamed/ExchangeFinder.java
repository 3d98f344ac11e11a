// Stand-in for OkHttp's internal ExchangeFinder used by the copied code in ConnectionTracker.
package unnamed;

public final class ExchangeFinder {
    private final ConnectionPool pool;

    public ExchangeFinder(ConnectionPool pool) {
        this.pool = pool;
    }

    public ConnectionPool getPool() {
        return pool;
    }

    // A connection on the pooled route, or null once that route takes no new exchanges.
    public Connection acquire(boolean doExtensiveHealthChecks) {
        synchronized (pool) {
            if (pool.broken) {
                return null;
            }
        }
        return new Connection();
    }
}
