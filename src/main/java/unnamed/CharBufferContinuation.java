/*
 * Holds the resume state for SetupBindingsKt.verifyAccount. invokeSuspend stores the resumed value
 * in value, sets label's sign bit, and calls verifyAccount again with calDavSync, null arguments
 * and this object.
 */
package unnamed;

public final class CharBufferContinuation extends AbstractComponent {
    public AccountEntity source;
    public char[] buffer;
    public Object value;
    public int label;
    public final CalDavSync calDavSync;

    public CharBufferContinuation(CalDavSync calDavSync, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.calDavSync = calDavSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return SetupBindingsKt.verifyAccount(this.calDavSync, null, null, this);
    }
}
