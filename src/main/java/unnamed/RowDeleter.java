package unnamed;

/** An update adapter of the DAOs (see RemoteFetcher). */
public final class RowDeleter extends RemoteFetcher {
    public RowDeleter(int kind, Object dao) {
        super(kind, dao);
    }
}
