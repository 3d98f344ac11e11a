/*
 * Thrower helpers under several names, plus two warning loggers and an accessor for
 * androidx.work's Logger. The throwers group by exception type: IllegalArgumentException,
 * IllegalStateException, ProviderException and NoWhenBranchMatchedException. rethrow throws any
 * Throwable as it is.
 */
package unnamed;

import android.util.Log;

import kotlin.NoWhenBranchMatchedException;

/**
 * Failure and log helpers. Every method but {@link #warn} and {@link #log} throws: the callers
 * follow the call with {@code throw null} or {@code return} only to satisfy the compiler.
 */
public final class Logger3 {
    /**
     * The log tag under which warn and log write.
     */
    private static final String TAG = "CalDavSync";

    public static androidx.work.Logger get() {
        return androidx.work.Logger.get();
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void log(Throwable error) {
        Log.w(TAG, error);
    }

    /**
     * Uses the same message Kotlin's require gives by default.
     */
    public static void fail() {
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * String.valueOf turns a null message into "null".
     */
    public static void fail(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void e(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void requireFailed(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * The value is appended after the message: ("bad state: ", 7) gives "bad state: 7".
     */
    public static void failWithValue(String message, Object value) {
        throw new IllegalStateException(message + value);
    }

    public static void throwProviderError(ProviderErrorCode code) {
        throw new ProviderException(code);
    }

    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void failUnmatched() {
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Unlike noWhenBranch, this throws IllegalStateException.
     */
    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }

    /**
     * T is taken as RuntimeException, so the compiler accepts throwing a checked Throwable here
     * without a throws clause; the cast is erased at runtime, so the error itself propagates.
     */
    public static void rethrow(Throwable error) {
        Logger3.<RuntimeException>sneakyThrow(error);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }
}
