package unnamed;

/**
 * Stand-in for a WorkManager internal of the first commit's WorkManager copy that is missing (its
 * generated DAOs and their rows): TaskDispatcher case 3 names it. The app runs the real WorkManager 2.10.
 */
public final class RecordStore {
    public final androidx.room.EntityDeleteOrUpdateAdapter adapter;

    public RecordStore(androidx.room.EntityDeleteOrUpdateAdapter adapter) {
        this.adapter = adapter;
    }
}
