// Stands in for kotlinx's AbstractCoroutine as the copy of ScopeCoroutine (ForwardingObserver) extends it: a coroutine in the given context, child of its job; no stack trace element of its own.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

public abstract class CoroutineBase extends AbstractCoroutine {
    public CoroutineBase(CoroutineContext context, boolean active) {
        super(context, true, active);
    }

    public StackTraceElement getStackTraceElement() {
        return null;
    }
}
