package unnamed;

/**
 * Kotlin's failed require: each method throws IllegalArgumentException with the message; callers
 * follow the call with {@code throw null} only to satisfy the compiler.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }
}
