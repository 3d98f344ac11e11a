/*
 * Adapts Bouncy Castle JSSE sockets for ALPN. It reads the negotiated application protocol from a
 * BCSSLSocket. When isSupported accepts the socket, it writes the given protocol names into the
 * socket's SSL parameters. Availability is taken from the BouncyCastleCheck flag.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

public final class AlpnSupport implements SocketAdapter {

    public static final AlpnSupportFactory INSTANCE = new AlpnSupportFactory();

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        // The cast is unchecked, so a socket that is not a BCSSLSocket throws ClassCastException.
        String applicationProtocol = ((BCSSLSocket) socket).getApplicationProtocol();
        var str = applicationProtocol;
        // Null and empty both map to null, so callers get one value for "nothing negotiated". For
        // example, "" gives null and "h2" gives "h2".
        String str2 = (str == null ? true : str.equals("")) ? null : applicationProtocol;
        return str2;
    }

    @Override
    public final boolean isAvailable() {
        boolean invoke = BouncyCastleCheck.available;
        return BouncyCastleCheck.available;
    }

    @Override
    public final void configureProtocols(SSLSocket sslSocket, String hostname, List protocols) {
        if (isSupported(sslSocket)) {
            var bcSslSocket = (BCSSLSocket) sslSocket;
            var parameters = bcSslSocket.getParameters();
            // The names from TaskHelpers.protocolNames are copied into a String array because
            // setApplicationProtocols takes an array.
            Object array = TaskHelpers.protocolNames(protocols).toArray(new String[0]);
            parameters.setApplicationProtocols((String[]) array);
            // Writes the changed parameters back so the socket uses the new protocol list.
            bcSslSocket.setParameters(parameters);
        }
    }
}
