package unnamed;

/** The ETag the server returned for a PUT, if any. */
public final class PutResult {
    public final String etag;

    public PutResult(String etag) {
        this.etag = etag;
    }
}
