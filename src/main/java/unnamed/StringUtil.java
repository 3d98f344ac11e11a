package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string checks under the name some Java files call them. */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Index of ch in text from start on, or -1 (AccountRepository's URL codec; mask 4 = case-sensitive). */
    public static int indexOfChar(CharSequence text, char ch, int start, int mask) {
        return StringsKt.indexOf(text, ch, start, false);
    }

    public static boolean containsChar(CharSequence text, char ch) {
        return StringsKt.contains(text, ch, false);
    }
}
