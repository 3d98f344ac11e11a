/*
 * Frame for a suspended SyncStore.applyPatch call: s stores the result, sets label's sign bit and
 * re-enters applyPatch with this frame.
 */
package unnamed;

public final class SuspendedCallContinuation extends AbstractComponent {
    public Token token;
    public Object result;
    public int label;
    public final SyncStore store;

    public SuspendedCallContinuation(SyncStore syncStore, AbstractComponent zc1) {
        super(zc1);
        this.store = syncStore;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.applyPatch(null, this);
    }
}
