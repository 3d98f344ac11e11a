/*
 * Sets up TLS sockets through Android's SSLSockets API, which is available only on a Dalvik VM. It
 * enables session tickets and sets ALPN protocol names from a list. It also reads back the
 * negotiated protocol and reports whether a socket is supported.
 */
package unnamed;

import android.net.ssl.SSLSockets;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class SocketPlatformAdapter implements SocketPlatform {

    @Override
    public final boolean isAvailable() {

        return PlatformUtils.isDalvikVm();
    }

    @Override
    public final void configureProtocols(final SSLSocket sock, final String host, final List protocols) throws IOException {

        // Throws NullPointerException early if the protocol list is null.
        protocols.getClass();

        try {

            SSLSockets.setUseSessionTickets(sock, true);

            final SSLParameters sslParameters = sock.getSSLParameters();

            final List protocolStrings = PlatformUtils.protocolNames(protocols);

            final String[] protocolArray = (String[]) protocolStrings.toArray(new String[ 0]);

            sslParameters.setApplicationProtocols(protocolArray);

            sock.setSSLParameters(sslParameters);

        } catch (final IllegalArgumentException iae) {

            // IllegalArgumentException from the Android calls, such as for an unsupported socket,
            // is rethrown as the IOException the method declares.
            throw new IOException("Android internal error", iae);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {

        final String protocol = socket.getApplicationProtocol();

        // When no protocol was negotiated, the socket gives null or an empty string, and both are
        // reported as null.
        if (protocol == null || protocol.equals("")) {

            return null;
        }

        return protocol;
    }

    @Override
    public final boolean isSupported(SSLSocket socket) {

        return SSLSockets.isSupportedSocket(socket);
    }
}
