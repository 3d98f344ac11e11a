package unnamed;

import kotlin.text.StringsKt;

public final class StringChecks {
    private StringChecks() {
    }

    /** True for an empty text or one of whitespace only. */
    public static boolean isBlank(String value) {
        return StringsKt.isBlank(value);
    }
}
