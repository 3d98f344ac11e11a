package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Throwers shared by many classes. */
public final class Failures {
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** prefix ends with an opening quote; the value is closed by one. */
    public static void illegalArgumentFor(String prefix, Object value) {
        throw new IllegalArgumentException(prefix + value + '"');
    }

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void requirementFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** A when over a closed set of values met none of them. */
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** Throws t unchanged, checked or not. */
    public static void rethrow(Throwable t) {
        Failures.<RuntimeException>sneaky(t);
    }

    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
