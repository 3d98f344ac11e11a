/*
 * Moves values between provider rows and ContentValues. Reads look up each column by name on every
 * call, and writes pick the typed put from the value's runtime class, so ContentPairs can hand it
 * untyped pairs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Set;

/**
 * Reads and writes of the tablet providers' columns: booleans are stored as 0/1, and a missing
 * column throws (getColumnIndexOrThrow).
 */
public abstract class CursorHelper {
    /** The event columns (EventFields) and the task columns (TaskFields). */
    public static final Set KNOWN_COLUMNS = EventFields.names;
    public static final Set<String> columnSet = TaskFields.names;

    /**
     * Any nonzero int counts as true, so a stored 2 or -1 reads as true, not only 1.
     */
    public static boolean getBoolean(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    public static String getStringOrNull(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // A SQL NULL is checked first, so a null cell comes back as Java null.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static String getNullableString(Cursor cursor, String column) {
        return getStringOrNull(cursor, column);
    }

    /**
     * A null value puts an explicit NULL, which clears the column rather than leaving it out. Any
     * type but String, Integer, Long or Boolean throws; a Double, for example, fails with the
     * column named in the message.
     */
    public static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else {
            throw new IllegalArgumentException("unsupported value type for " + column);
        }
    }
}
