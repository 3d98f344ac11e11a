/*
 * execute checks the URL, then pins it to the gateway's scheme, host and port. It then copies the
 * header under the object's lock, runs the call and returns the code, the headers and the capped
 * body. close clears the char array and sets closed under the same lock.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import javax.net.ssl.SSLException;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP session of a connected account. Every request goes to the discovered server only, over
 * HTTPS, with the Basic Authorization header; the reply body is read up to the request's limit
 * (errorLimit for a reply outside 2xx). close wipes the header.
 */
public final class HttpTransport implements Closeable {
    public final OkHttpClient client;
    private final char[] authorization;
    private boolean closed;

    public HttpTransport(OkHttpClient client, char[] authorization) {
        this.client = client;
        this.authorization = authorization;
    }

    public HttpResponse execute(Request request, HttpUrl gateway, long limit, long errorLimit) {
        try {
            HttpUrl url = request.url();
            UrlValidation.validate(url);
            // The host compares without case; HttpUrl.port() yields 443 when an https URL states
            // no port, so an explicit :443 still matches.
            if (!url.scheme().equals(gateway.scheme()) || !url.host().equalsIgnoreCase(gateway.host()) || url.port() != gateway.port()) {
                throw new GatewayMismatchException();
            }
            String header;
            // Sharing the lock with close means a request either sees closed or copies the header
            // before it is wiped.
            synchronized (this) {
                if (closed) {
                    throw new IllegalStateException("session has been closed");
                }
                header = new String(authorization);
            }
            Request authorized = request.newBuilder().header("Authorization", header).build();
            try (Response response = client.newCall(authorized).execute()) {
                int code = response.code();
                // Reply 404 reads at most errorLimit bytes; reply 200 reads at most limit.
                byte[] body = CodecUtils.readBodyLimited(response.body(), code >= 200 && code < 300 ? limit : errorLimit);
                return new HttpResponse(code, response.headers(), body);
            } catch (BaseIoException e) {
                throw e;
            } catch (SSLException e) {
                throw new FailureException("TLS failure", e);
            } catch (IOException e) {
                throw new NetworkFailure(e);
            }
        } catch (Throwable thrown) {
            throw UrlValidation.sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized void close() {
        Arrays.fill(authorization, '\0');
        closed = true;
    }
}
