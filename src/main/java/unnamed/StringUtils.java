/*
 * Small text helpers: quote stripping, null-to-empty conversion, and two thin forwards to
 * `HashUtils`.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class StringUtils {

    public static final int FLAG;

    static {
        FLAG = 0;
        // Compiled at class load. The pattern matches `:`, `;`, `,` or any non-ASCII character.
        Pattern.compile("[:;,]|[^\\p{ASCII}]");
    }

    public static String stripQuotes(final String textWithQuotes) {
        // Example: `"abc"` becomes `abc` and `""` becomes empty. A lone `"` is returned unchanged
        // because the length must be at least 2, and null is returned as null.
        if (textWithQuotes != null && textWithQuotes.length() >= 2 && textWithQuotes.startsWith("\"") && textWithQuotes.endsWith("\"")) {
            String withoutLast = textWithQuotes.substring(0, textWithQuotes.length() - 1);
            String stripped = withoutLast.substring(1);
            return stripped;
        } else {
            return textWithQuotes;
        }
    }

    static public String nullToEmpty(Object value) {
        // Null gives an empty string. Anything else gives its `toString()`.
        return value == null ? "" : value.toString();
    }

    public static int hashInto(Object value, int result, int multiplier) {
        return HashUtils.addHash(value, result, multiplier);
    }

    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        return HashUtils.startBuilder(a, b, c, d, e);
    }
}
