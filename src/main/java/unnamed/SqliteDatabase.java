/*
 * Closeable handle that exposes a `Request`, the database name and a switch for write-ahead
 * logging.
 */
package unnamed;

import java.io.Closeable;

import okhttp3.Request;

public interface SqliteDatabase extends Closeable {
    Request getSqlDatabase();
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
