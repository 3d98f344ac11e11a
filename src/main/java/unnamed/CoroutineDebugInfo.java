/*
 * Sets `FRAME_OFFSET` to 0 when the class loads and derives stack-trace labels. One is a frame
 * named `_COROUTINE.` plus the simple name of `TaskHelpers`, placed at the file and line of a new
 * exception's top frame. The other two are class names, and each falls back to a fixed Kotlin name
 * when reading the canonical name fails.
 */
package unnamed;

public abstract class CoroutineDebugInfo {
    public static final int FRAME_OFFSET;

    static {
        FRAME_OFFSET = 0;
        Throwable rawTrace = new Exception();
        String simpleName = TaskHelpers.class.getSimpleName();
        StackTraceElement topFrame = rawTrace.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", topFrame.getFileName(), topFrame.getLineNumber());

        Object baseContinuationName;
        // A throwable from `getCanonicalName` is wrapped in a `ResultFailure` rather than thrown,
        // so class loading can go on.
        try {
            baseContinuationName = ContinuationBase.class.getCanonicalName();
        } catch (Throwable failure) {
            baseContinuationName = new ResultFailure(failure);
        }
        // The fixed literal is used when `exceptionOrNull` returns non-null, as it can for the
        // failure wrapped above. Otherwise the canonical name itself is used.
        String baseContinuationClassName = (String) (ResultBox.exceptionOrNull(baseContinuationName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : baseContinuationName);

        Object recoveryName;
        try {
            recoveryName = CoroutineDebugInfo.class.getCanonicalName();
        } catch (Throwable failure) {
            recoveryName = new ResultFailure(failure);
        }
        // This uses the same fallback pattern as above, applied to this class's own canonical
        // name.
        String recoveryClassName = (String) (ResultBox.exceptionOrNull(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : recoveryName);
    }
}
