package unnamed;

import androidx.work.Logger;

/**
 * Stand-in for the constants of the copied WorkManager database path helper: its log tag and the
 * files SQLite keeps next to a database.
 */
public final class MigrationConstants {
    public static final String TAG = Logger.tagWithPrefix("WrkDbPathHelper");
    public static final String[] DATABASE_SUFFIXES = {"-journal", "-shm", "-wal"};
}
