package unnamed;

/** An update adapter of the DAOs (see RemoteFetcher). */
public final class FallbackFunction extends RemoteFetcher {
    public FallbackFunction(int kind, Object dao) {
        super(kind, dao);
    }
}
