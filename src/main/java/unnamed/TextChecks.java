package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string checks under the name some Java files call them. */
public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** Whether text starts with prefix, case-sensitive (h4: TemporalCodec). */
    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }
}
