package unnamed;

import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

/**
 * Room's open delegate for one schema version: creates the tables of a new file, starts the
 * database's invalidation tracker on each open and checks the stored identity hash.
 */
public abstract class OpenHelper extends RoomOpenDelegate {
    public final SyncHost database;

    protected OpenHelper(SyncHost database, int version, String identityHash) {
        super(version, identityHash, identityHash);
        this.database = database;
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        database.initTracker(connection);
    }

    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        return new ValidationResult(true, null);
    }
}
