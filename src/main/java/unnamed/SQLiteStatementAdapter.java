/*
 * Adapts an SQLiteStatement to StatementPort by handing it to SqliteStatementBinder and also
 * keeping it as statement2.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import org.jetbrains.annotations.NotNull;

public final class SQLiteStatementAdapter extends SqliteStatementBinder implements StatementPort {
   public final SQLiteStatement statement2;

   public SQLiteStatementAdapter(@NotNull SQLiteStatement statement) {
      super(statement);
      this.statement2 = statement;
   }
}
