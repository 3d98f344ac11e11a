package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegateMarker;
import androidx.sqlite.SQLiteConnection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The Room database under the names the generated AppDatabase_Impl overrides: each is handed on to
 * the RoomDatabase member that Room 2.7 calls.
 */
public abstract class SyncHost extends RoomDatabase {
    public abstract List createAutoMigrations(LinkedHashMap autoMigrationSpecs);

    public abstract OpenHelper createOpenHelper();

    public abstract LinkedHashMap getDaoClassMap();

    public abstract Set getAutoMigrationSpecs();

    @Override
    protected RoomOpenDelegateMarker createOpenDelegate() {
        return createOpenHelper();
    }

    @Override
    protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map<KClass<?>, List<KClass<?>>> result = new LinkedHashMap<>();
        for (Object entry : getDaoClassMap().entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            result.put(JvmClassMappingKt.getKotlinClass(((TypeKey) e.getKey()).jClass), (List<KClass<?>>) e.getValue());
        }
        return result;
    }

    @Override
    public Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet(getAutoMigrationSpecs());
    }

    @Override
    public void clearAllTables() {
        performClear(false, getInvalidationTracker().getTableNames$room_runtime_release());
    }

    /** Lets the open delegate start the invalidation tracker on an opened connection. */
    public final void initTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}
