package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's text helpers under their short names (L = isBlank, X = take). */
public final class he0 {
    private he0() {
    }

    public static boolean L(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String X(int n, String text) {
        return StringsKt.take(text, n);
    }
}
