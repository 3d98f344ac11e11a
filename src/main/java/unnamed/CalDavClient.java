package unnamed;

import java.io.Closeable;
import okhttp3.HttpUrl;

/**
 * Holds the discovered session and gateway. close releases the session and clears both, after
 * which requireGateway throws IllegalStateException.
 */
public final class CalDavClient implements Closeable {
    public HttpTransport session;
    public HttpUrl gateway;

    public final HttpUrl requireGateway() {
        HttpUrl url = this.gateway;
        if (url != null) {
            return url;
        }
        Log2.illegalState("CalDAV gateway has not been discovered");
        return null;
    }

    @Override
    public void close() {
        if (this.session != null) {
            this.session.close();
        }
        this.session = null;
        this.gateway = null;
    }

    public final HttpTransport connect(HttpUrl gateway) {
        try {
            HttpUrl url = requireGateway();
            // The discovered session is only valid for the same scheme, host and port
            if (!Comparison.equalsNullSafe(url.scheme(), gateway.scheme()) || !url.host().equalsIgnoreCase(gateway.host()) || url.port() != gateway.port()) {
                throw new GatewayMismatchException();
            }
            // Reached only when the gateways match. Without a session it throws IllegalStateException.
            if (this.session != null) {
                return this.session;
            }
            Log2.illegalState("CalDAV gateway has not been discovered");
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
