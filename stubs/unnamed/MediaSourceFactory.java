package unnamed;

/**
 * Stand-in for a WorkManager internal of the first commit's WorkManager copy that is missing (its
 * generated DAOs and their rows): TaskDispatcher case 11 names it. The app runs the real WorkManager 2.10.
 */
public final class MediaSourceFactory {
    public final androidx.room.EntityDeleteOrUpdateAdapter sink;

    public MediaSourceFactory(androidx.room.EntityDeleteOrUpdateAdapter sink) {
        this.sink = sink;
    }
}
