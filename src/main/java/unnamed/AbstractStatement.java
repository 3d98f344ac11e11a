/*
 * Base for a statement built from a Request and its SQL text; close and reset only verify that the
 * statement is open, and once the closed flag is set they raise error 21 through SqliteErrors.
 */
package unnamed;

import okhttp3.Request;

public abstract class AbstractStatement implements CursorLike {
    public boolean closed;
    public final Request connection;
    public final String sql;

    public AbstractStatement(Request request, String str) {
        this.connection = request;
        this.sql = str;
    }

    public final void checkNotClosed() {
        if (this.closed) {
            SqliteErrors.throwException(21, "statement is closed");
            throw null;
        }
    }

    @Override
    public void close() {
        checkNotClosed();
    }

    @Override
    public void reset() {
        checkNotClosed();
    }
}
