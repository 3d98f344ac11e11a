package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Throwers under short names. */
public final class r1 {
    /** A when over a closed set of values met none of them. */
    public static void a() {
        throw new NoWhenBranchMatchedException();
    }

    public static void d(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void e(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void k(String message) {
        throw new IllegalStateException(message);
    }
}
