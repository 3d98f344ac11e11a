/*
 * Declares SSLSocket operations: a string query, a per-socket check, a socket-free check, and
 * configuration with a string and list.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface zc0 {
    String b(SSLSocket sSLSocket) throws NoSuchMethodException;

    boolean c();

    boolean a(SSLSocket sSLSocket);

    void d(SSLSocket sSLSocket, String str, List list) throws IOException, NoSuchMethodException;
}
