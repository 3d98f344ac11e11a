/*
 * Keeps the resume state for SuspendDelegate.suspendStep, with the last result and a label, built
 * around a Receiver rather than another component.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendState extends AbstractComponent {
    /**
     * Holds the coroutine library's suspended marker, read once when the class loads.
     */
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
    public Object result;
    public int label;
    public final SuspendDelegate this$0;

    public SuspendState(SuspendDelegate suspendDelegate, Receiver receiver) {
        super(receiver);
        this.this$0 = suspendDelegate;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.suspendStep(null, this);
    }
}
