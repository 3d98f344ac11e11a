/*
 * Keeps the resume state for LoadHelper.loadState: the last result, a label, a String and a
 * LoadRequest, tied to one LoadHelper.
 */
package unnamed;

public final class LoadState extends AbstractComponent {
    public LoadRequest L$1;
    public String L$0;
    public Object result;
    public int label;
    public final LoadHelper this$0;

    public LoadState(LoadHelper loadHelper, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = loadHelper;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both middle arguments are null; this object is passed last.
        return LoadHelper.loadState(this.this$0, null, null, this);
    }
}
