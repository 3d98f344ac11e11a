/*
 * Holds the resume state for ConflictSupportKt.putResource. invokeSuspend stores the resumed value
 * in value, sets label's sign bit without touching its lower bits, and calls putResource again
 * with calDavSync, null arguments and this object.
 */
package unnamed;

public final class ByteArrayContinuation extends AbstractComponent {
    public SyncObjectEntity source;
    public LocalSnapshot target;
    public byte[] bytes;
    public Object value;
    public int label;
    public final CalDavSync calDavSync;

    public ByteArrayContinuation(CalDavSync calDavSync, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.calDavSync = calDavSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return ConflictSupportKt.putResource(this.calDavSync, null, null, null, this);
    }
}
