/*
 * Holds the resume state for m4.E. invokeSuspend stores the resumed value, sets label's sign bit,
 * and calls m4.E with channel and itself; any result other than the suspension marker is wrapped
 * in a new c8.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class WrapResultContinuation extends AbstractComponent {
    public Object result;
    public int label;
    public final m4 channel;

    public WrapResultContinuation(m4 channel, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.channel = channel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object communicate = m4.E(this.channel, this);
        // The suspension marker must go back unwrapped, or the caller could not tell that the
        // coroutine suspended.
        if (communicate == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return communicate;
        }
        return new c8(communicate);
    }
}
