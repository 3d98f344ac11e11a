/*
 * Value object for an HTTP response: the status code, okhttp Headers and the raw body bytes.
 */
package unnamed;

import java.util.Arrays;
import okhttp3.Headers;

public final class HttpResponse {
    public final int code;
    public final Headers headers;
    public final byte[] body;

    public HttpResponse(int code, Headers headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpResponse otherHttpResponse)) {
            return false;
        }
        if (code != otherHttpResponse.code) {
            return false;
        }
        if (!headers.equals(otherHttpResponse.headers)) {
            return false;
        }
        return body.equals(otherHttpResponse.body);
    }

    @Override
    public final int hashCode() {
        // Fold with multiplier 31 over the code, the headers and Arrays.hashCode of the body,
        // which hashes the byte contents.
        int result = Integer.hashCode(code);
        result = result * 31;
        result = result + headers.hashCode();
        result = result * 31;
        result = result + Arrays.hashCode(body);
        return result;
    }

    @Override
    public final String toString() {
        // The text starts with "DavHttpResponse(". Arrays.toString prints the body as signed
        // decimal bytes, so the bytes of "Hi" appear as [72, 105].
        return Hashes.finish(new StringBuilder("DavHttpResponse(code=")
                .append(code)
                .append(", headers=")
                .append(headers)
                .append(", body="), Arrays.toString(body), ")");
    }

}
