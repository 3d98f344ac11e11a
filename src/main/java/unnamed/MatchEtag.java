package unnamed;

/** PUT only over the version with this ETag (If-Match). */
public final class MatchEtag extends WritePrecondition {
    public final String etag;

    public MatchEtag(String etag) {
        this.etag = etag;
    }
}
