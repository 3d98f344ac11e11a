/*
 * Reports whether an SSL socket is supported and creates okhttp SocketAdapters for sockets.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.platform.android.SocketAdapter;

public interface TlsSocketPlatform {
    boolean isSupported(SSLSocket sslSocket);

    SocketAdapter createSocketAdapter(SSLSocket socket) throws NoSuchMethodException;
}
