package unnamed;

/** The number of live sync objects of one type in one collection. */
public final class SyncObjectCount {
    public final ChangeType type;
    public final String collectionUrl;
    public final int count;

    public SyncObjectCount(ChangeType type, String collectionUrl, int count) {
        this.type = type;
        this.collectionUrl = collectionUrl;
        this.count = count;
    }
}
