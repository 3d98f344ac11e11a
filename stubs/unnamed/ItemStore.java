package unnamed;

/**
 * Stand-in for a WorkManager internal of the first commit's WorkManager copy that is missing (its
 * generated DAOs and their rows): TaskDispatcher case 14 names it. The app runs the real WorkManager 2.10.
 */
public final class ItemStore {
    public final androidx.room.EntityInsertAdapter adapter;

    public ItemStore(androidx.room.EntityInsertAdapter adapter) {
        this.adapter = adapter;
    }
}
