package unnamed;

import androidx.sqlite.SQLiteConnection;

/** A Room connection whose prepare (also named compileStatement) hands out CursorLike. */
public interface Database extends SQLiteConnection {
    @Override
    CursorLike prepare(String sql);

    default CursorLike compileStatement(String sql) {
        return prepare(sql);
    }
}
