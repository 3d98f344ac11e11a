package unnamed;

import javax.net.ssl.SSLSocket;

public interface TlsSocketPlatform {
    boolean isSupported(SSLSocket sslSocket);

    /**
     * Declares NoSuchMethodException, so callers must catch or propagate it.
     */
    zc0 createSocketAdapter(SSLSocket socket) throws NoSuchMethodException;
}
