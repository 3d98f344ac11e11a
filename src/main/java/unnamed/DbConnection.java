package unnamed;

import androidx.sqlite.SQLiteConnection;

/**
 * A Room connection under every name the query classes cast it to; each statement it prepares is
 * a DbStatement.
 */
public final class DbConnection implements DatabaseConnection, Database, SqlConnection {
    public final SQLiteConnection connection;
    private boolean closed;

    private DbConnection(SQLiteConnection connection) {
        this.connection = connection;
    }

    public static DbConnection wrap(Object connection) {
        return connection instanceof DbConnection ? (DbConnection) connection : new DbConnection((SQLiteConnection) connection);
    }

    @Override
    public DbStatement prepare(String sql) {
        return new DbStatement(connection.prepare(sql));
    }

    @Override
    public boolean isOpen() {
        return !closed;
    }

    @Override
    public void close() {
        closed = true;
        connection.close();
    }
}
