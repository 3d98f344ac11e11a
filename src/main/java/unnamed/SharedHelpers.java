package unnamed;

import kotlin.ResultKt;

/** Static helpers shared by several classes. */
public final class SharedHelpers {
    /** Rethrows the exception of a failed kotlin Result; any other value passes. */
    public static void throwIfFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
