/*
 * Keeps the resume state for CalDavSync's replaceResource: the last result, a label, and fields of
 * types SyncObjectEntity, LocalSnapshot and byte[], tied to one CalDavSync.
 */
package unnamed;

public final class ByteArrayState extends AbstractComponent {
    public SyncObjectEntity L$0;
    public LocalSnapshot L$1;
    public byte[] L$2;
    public Object result;
    public int label;
    public final CalDavSync this$0;

    public ByteArrayState(CalDavSync calDavSync, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = calDavSync;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Every argument but the owner and this object is null.
        return ConflictSupportKt.replaceResource(this.this$0, null, null, null, null, this);
    }
}
