package unnamed;

/**
 * Kotlin's failed require: each method throws IllegalArgumentException with the message; callers
 * follow the call with {@code throw null} only to satisfy the compiler.
 */
public final class Log2 {
    private Log2() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Kotlin's failed check / error(): IllegalStateException with the message. */
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
