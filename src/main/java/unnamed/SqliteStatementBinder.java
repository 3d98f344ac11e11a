/*
 * Adapts an Android SQLiteProgram to StatementPort by forwarding each bind, clear and close call
 * unchanged to the wrapped statement.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteStatementBinder implements StatementPort {

    public final SQLiteProgram statement;

    /**
     * The binder wraps the given program directly. After close, the wrapped program is closed too.
     */
    public SqliteStatementBinder(SQLiteProgram statement) {
        this.statement = statement;
    }

    @Override
    public final void bindNull(int index) {
        // Indexes follow SQLiteProgram, which numbers parameters from 1.
        statement.bindNull(index);
    }

    @Override
    public final void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public final void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public final void bindString(int index, String value) {
        // SQLiteProgram.bindString rejects null with IllegalArgumentException, so SQL NULL must go
        // through bindNull.
        statement.bindString(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public final void clearBindings() {
        statement.clearBindings();
    }

    @Override
    public final void close() {
        statement.close();
    }
}
