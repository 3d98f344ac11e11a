/*
 * Frame for a suspended ContextSource.load call that keeps a name and a Function1 block; s stores
 * the resumed value, sets label's sign bit and re-enters load with null arguments and itself.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SyncContinuation2 extends AbstractComponent {
    public String name;
    public Function1 block;
    public Object result;
    public int label;
    public final ContextSource source;

    public SyncContinuation2(ContextSource contextSource, AbstractComponent zc1) {
        super(zc1);
        this.source = contextSource;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.load(null, null, this);
    }
}
