package unnamed;

import kotlin.text.StringsKt;

/** Static helpers under a short name; B replaces every occurrence of a string. */
public final class pe0 {
    public static String B(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
