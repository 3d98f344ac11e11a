/*
 * Passes Room's database, shadow-table map, view map and table names straight to
 * InvalidationTracker, adding no behavior of its own.
 */
package unnamed;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import java.util.Map;
import java.util.Set;

/** Room's invalidation tracker over the tables AppDatabase_Impl names. */
public class SyncWorker2 extends InvalidationTracker {
    public SyncWorker2(RoomDatabase database, Map<String, String> shadowTables, Map<String, Set<String>> views, String... tableNames) {
        super(database, shadowTables, views, tableNames);
    }
}
