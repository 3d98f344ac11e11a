package unnamed;

import kotlin.ResultKt;

/** Rethrows the exception of a failed kotlin Result; any other value passes. */
public final class ResultChecks {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
