package unnamed;

/** An update adapter of the DAOs (see RemoteFetcher). */
public final class CursorSource extends RemoteFetcher {
    public CursorSource(int kind, Object dao) {
        super(kind, dao);
    }
}
