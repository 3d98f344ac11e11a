package unnamed;

/** The ETag header of a reply, if any. */
public final class EtagResult {
    public final String etag;

    public EtagResult(String etag) {
        this.etag = etag;
    }
}
