/*
 * Static two-way converters for database columns: nullable epoch milliseconds and Instant,
 * ChangeType by its constant name, and string lists as JSON array text.
 */
package unnamed;

import java.time.Instant;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;

/** The column converters of the database: epoch millis, item type names and JSON string lists. */
public final class ValueFactoryHelper {
    private ValueFactoryHelper() {
    }

    public static Instant toInstant(Long millis) {
        return millis == null ? null : Instant.ofEpochMilli(millis);
    }

    public static Long toEpochMillis(Instant instant) {
        return instant == null ? null : instant.toEpochMilli();
    }

    /**
     * valueOf needs the exact constant name, so any other stored text throws
     * IllegalArgumentException, and renaming a constant breaks rows already written.
     */
    public static ChangeType toKind(String name) {
        return ChangeType.valueOf(name);
    }

    public static String kindName(ChangeType kind) {
        return kind.name();
    }

    public static ArrayList<String> parseJsonList(String json) throws JSONException {
        // A null column stays null rather than becoming an empty list; for example, the text
        // ["a","b"] yields the list a, b.
        if (json == null) {
            return null;
        }
        JSONArray array = new JSONArray(json);
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static String toJsonArray(Iterable<?> list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(item);
        }
        return array.toString();
    }
}
