// Stand-in for the socket adapter interface that the copy of OkHttp's Android 10 ALPN adapter implements (OkHttp's own SocketAdapter names these members otherwise and declares no IOException).
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketPlatform {
    boolean isAvailable();

    boolean isSupported(SSLSocket socket);

    void configureProtocols(SSLSocket socket, String host, List protocols) throws IOException;

    String getSelectedProtocol(SSLSocket socket);
}
