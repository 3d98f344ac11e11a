package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string checks under the name some Java files call them. */
public final class StringHelpers {
    private StringHelpers() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
