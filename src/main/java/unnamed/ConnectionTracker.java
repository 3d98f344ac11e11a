/*
 * Ties one exchange to its call, its event sink and its connection source. acquireConnection draws
 * a connection from the ExchangeFinder and tags it with this tracker. trackFailure records an
 * IOException on the event sink and on the source's ConnectionPool. finish runs trackFailure first
 * and only then hands the outcome to CallScope.finishExchange. The pool counters retries, broken
 * and failureCount are shared, and every change to them happens while holding the pool's lock.
 */
package unnamed;

import de.obbevan.supernotecaldav.ui.MainActivity;

import java.io.IOException;

/**
 * The two constructors fill the same four slots with different types. The methods below cast them
 * as CallScope, ExchangeEvents and ExchangeFinder, so they need the second constructor.
 */
public final class ConnectionTracker {
    public final Object host;
    public final Object owner;
    public final Object holder;
    public final Object state;
    /**
     * Set to true by trackFailure and never cleared in this class.
     */
    public boolean failed;
    // The dashboard's task-list setting (first constructor): the activity, its scope, and whether
    // additional task lists are synced, as last read by onStateChanged (TaskListSettings.kt).
    public Object activityRef;
    public Object scope;
    public boolean delayingConnectionTakeover;

    public ConnectionTracker(MainActivity mainActivity, TaskListSyncResolver taskListSyncResolver, MainViewHolder mainViewHolder, Object trackerConfig) {
        this.host = mainActivity;
        this.owner = taskListSyncResolver;
        this.holder = mainViewHolder;
        this.state = trackerConfig;
        this.activityRef = mainActivity;
        this.scope = trackerConfig;
    }

    public ConnectionTracker(CallScope callScope, ExchangeEvents eventSink, ExchangeFinder connectionSource) {
        this.host = callScope;
        this.owner = eventSink;
        this.holder = connectionSource;
        // The pool is captured once here, but trackFailure asks the source for its pool again on
        // every call.
        this.state = connectionSource.getPool();
    }

    /**
     * The failure is recorded before finishExchange runs, so the pool is already marked when the
     * call scope sees the result; note that the two flags reach finishExchange in the order z2, z.
     */
    public final IOException finish(boolean z, boolean z2, IOException iOException) {
        if (iOException != null) {
            trackFailure(iOException);
        }
        return ((CallScope) this.host).finishExchange(this, z2, z, iOException);
    }

    public final Connection acquireConnection(boolean z) {
        try {
            ExchangeFinder connectionSource = (ExchangeFinder) this.holder;
            Connection acquire = connectionSource.acquire(z);
            if (acquire != null) {
                // Links the connection back to this tracker; a null from the source is returned
                // without being touched.
                acquire.tracker = this;
            }
            return acquire;
        } catch (Exception e) {
            // The source may throw an undeclared IOException.
            if (e instanceof IOException) {
                trackFailure((IOException) e);
            }
            // After the failure has been counted, the original exception is rethrown unchanged.
            throw e;
        }
    }

    public final void trackFailure(IOException iOException) {
        this.failed = true;
        ((ExchangeEvents) this.owner).onFailure(iOException);
        ConnectionPool pool = ((ExchangeFinder) this.holder).getPool();
        CallScope callScope = (CallScope) this.host;
        // Locks on the pool so that these read-modify-write steps on its counters do not
        // interleave with other code that locks the same pool.
        synchronized (pool) {
            if (iOException instanceof StreamResetException) {
                int i = ((StreamResetException) iOException).errorCode;
                // Error code 8 is tolerated once: the first occurrence raises retries from 0 to 1
                // and nothing else happens, while the second raises it to 2, which is above 1, so
                // the pool is marked broken and failureCount goes up.
                if (i == 8) {
                    int i2 = pool.retries + 1;
                    pool.retries = i2;
                    if (i2 > 1) {
                        pool.broken = true;
                        pool.failureCount++;
                    }
                } else if (i != 9 || !callScope.retryOnFailure) {
                    pool.broken = true;
                    pool.failureCount++;
                }
            } else if (pool.activeCall == null || (iOException instanceof ShutdownException)) {
                pool.broken = true;
                if (pool.routeFailures == 0) {
                    ConnectionPool.recordFailure(callScope.client, pool.route, iOException);
                    pool.failureCount++;
                }
            }
        }
    }
}
