/*
 * Holds three lazily built components, each created on first getValue under synchronized locking
 * by an AppComponentProvider with selector 0, 1 or 2. As the SyncCoordinatorHost it answers sync
 * by handing the trigger to the SyncCoordinator held in calDavClient.
 */
package de.obbevan.supernotecaldav;

import android.app.Application;

import kotlin.coroutines.Continuation;

import unnamed.AppComponentProvider;
import unnamed.AccountStatus;
import unnamed.LockMode;
import unnamed.Require;
import unnamed.SyncCoordinator;
import unnamed.SyncCoordinatorHost;
import unnamed.SyncTrigger;
import unnamed.ValueHolder;

public class CalDavSyncApplication extends Application implements SyncCoordinatorHost {
    public static final int DEFAULT_VALUE = 0;
    public final ValueHolder appDatabase = Require.lazy(LockMode.SYNCHRONIZED, new AppComponentProvider(this, 0)
    );
    public final ValueHolder calDavClient = Require.lazy(LockMode.SYNCHRONIZED, new AppComponentProvider(this, 1)
    );
    public final ValueHolder syncScheduler = Require.lazy(LockMode.SYNCHRONIZED, new AppComponentProvider(this, 2)
    );

    /** The sync that SyncWorker runs: one run of the coordinator held in calDavClient. */
    @Override
    public Object sync(SyncTrigger trigger, Continuation<? super AccountStatus> continuation) {
        // The cast holds only while selector 1 builds a SyncCoordinator, and the first sync call
        // is what creates it if nothing read calDavClient earlier.
        return ((SyncCoordinator) calDavClient.getValue()).sync(trigger, continuation);
    }
}
