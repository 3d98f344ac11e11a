package unnamed;

import android.content.Context;

import androidx.work.impl.constraints.trackers.BatteryChargingTracker;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.constraints.trackers.StorageNotLowTracker;

/**
 * Stands in for WorkManager's broadcast-receiver constraint trackers that the copied SyncStores
 * builds: kind 0 battery charging, 1 battery not low, 2 storage not low; the real trackers do the
 * work.
 */
public final class ReceiverState {
    public final ConstraintTracker<Boolean> tracker;

    public ReceiverState(Context context, WorkerHost host, int kind) {
        switch (kind) {
            case 0 -> tracker = new BatteryChargingTracker(context, host);
            case 1 -> tracker = new BatteryNotLowTracker(context, host);
            default -> tracker = new StorageNotLowTracker(context, host);
        }
    }
}
