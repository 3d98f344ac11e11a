package unnamed;

import java.io.Closeable;
import java.util.Arrays;
import okhttp3.HttpUrl;

/**
 * A fetched resource. It keeps its own copy of the body, since the fetch wipes the reply's;
 * close wipes the copy.
 */
public final class FetchedResource implements Closeable {
    public final HttpUrl url;
    public final String etag;
    public final byte[] body;

    public FetchedResource(HttpUrl url, String etag, byte[] body) {
        this.url = url;
        this.etag = etag;
        this.body = body.clone();
    }

    @Override
    public void close() {
        Arrays.fill(body, (byte) 0);
    }
}
