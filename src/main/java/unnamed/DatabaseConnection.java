package unnamed;

import androidx.sqlite.SQLiteConnection;

/** A Room connection whose prepare hands out CursorLike. */
public interface DatabaseConnection extends SQLiteConnection {
    @Override
    CursorLike prepare(String sql);
}
