package unnamed;

import androidx.sqlite.SQLiteStatement;

/** A prepared Room statement under the older binder names some query classes use. */
public interface SqlStatement extends SQLiteStatement {
    default void bindString(int index, String value) {
        bindText(index, value);
    }

    default String getString(int index) {
        return getText(index);
    }

    default boolean execute() {
        return step();
    }
}
