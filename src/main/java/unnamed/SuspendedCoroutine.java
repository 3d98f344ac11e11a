/*
 * Keeps the resume state for SuspendOwner.advance: the last result, a label, a long, a
 * ValueSupplier and a Token, tied to one SuspendOwner.
 */
package unnamed;

public final class SuspendedCoroutine extends AbstractComponent {
    public long J$0;
    public ValueSupplier L$0;
    public Token L$1;
    public Object result;
    public int label;
    public final SuspendOwner this$0;

    public SuspendedCoroutine(SuspendOwner suspendOwner, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = suspendOwner;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The long argument is 0 and the next argument is null; this object goes last.
        return this.this$0.advance(0L, null, this);
    }
}
