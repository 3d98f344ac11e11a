package unnamed;

import androidx.sqlite.SQLiteConnection;

/**
 * One step of AppDatabase's version chain; kind names the step (10 for 1 to 2 ... 16 for 7 to 8).
 * The first commit carries no statement of these steps, so each runs none.
 */
public final class Migration extends androidx.room.migration.Migration {
    public final int kind;

    public Migration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SQLiteConnection connection) {
    }
}
