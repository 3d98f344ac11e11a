package unnamed;

import kotlin.ResultKt;

/** Static helpers under a short name; u rethrows the exception of a failed kotlin Result. */
public final class zo0 {
    public static void u(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
