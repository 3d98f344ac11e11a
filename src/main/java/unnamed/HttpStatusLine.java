/*
 * Holder of a protocol, status code and reason phrase. For kind 1, toString renders an HTTP status
 * line; other kinds fall back to Object's toString.
 */
package unnamed;

import java.io.Serializable;

import okhttp3.Protocol;

public final class HttpStatusLine {
    public final int kind;
    public final Object protocol;
    public final int statusCode;
    public final Serializable reasonPhrase;

    public HttpStatusLine(Object obj, int i, Serializable serializable, int i2) {
        this.kind = i2;
        this.protocol = obj;
        this.statusCode = i;
        this.reasonPhrase = serializable;
    }

    public final String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                // Only HTTP_1_0 prints "HTTP/1.0" and any other protocol prints "HTTP/1.1", so
                // HTTP_2 with 200 and "OK" gives "HTTP/1.1 200 OK".
                if (((Protocol) this.protocol) == Protocol.HTTP_1_0) {
                    sb.append("HTTP/1.0");
                } else {
                    sb.append("HTTP/1.1");
                }
                sb.append(' ');
                sb.append(this.statusCode);
                sb.append(' ');
                sb.append((String) this.reasonPhrase);
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
