package unnamed;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * A statement whose arguments can be bound (androidx SupportSQLiteProgram).
 */
public interface StatementPort extends SupportSQLiteProgram {
}
