package unnamed;

import kotlin.text.StringsKt;

/**
 * The Kotlin string helpers that the Java files call as Strings.*.
 */
public final class Strings {
    private Strings() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
