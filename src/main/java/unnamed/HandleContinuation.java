/*
 * Frame for ContextElement2.handle: s saves the resumed value, sets label's sign bit and calls
 * handle again with null arguments and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class HandleContinuation extends AbstractComponent {
    public Object source;
    public ChangeContext context;
    public Object values;
    public Object result;
    public int label;

    public HandleContinuation(Continuation yc1) {
        super(yc1);
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ContextElement2.handle(null, null, null, null, this);
    }
}
