package unnamed;

import java.io.Closeable;
import java.util.Arrays;

/** User name and a private copy of the password for HTTP Basic auth; close wipes the copy. */
public final class BasicCredentials implements Closeable {
    public final String username;
    public final char[] password;
    public boolean closed;

    public BasicCredentials(String username, char[] password) {
        this.username = username;
        this.password = Arrays.copyOf(password, password.length);
    }

    @Override
    public synchronized void close() {
        Arrays.fill(password, '\0');
        closed = true;
    }
}
