package unnamed;

import kotlin.ResultKt;

/** Static helpers shared by several classes. */
public final class SharedHelpers {
    /** Rethrows the exception of a failed kotlin Result; any other value passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** Closes the stream; a failure while closing is added to cause as suppressed (h4). */
    public static void closeQuietly(java.io.Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
