package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
public final class ResumableState extends AbstractComponent {
    public int label;
    public Object result;
    public final CalDavSyncHelper this$0;

    public ResumableState(CalDavSyncHelper calDavSyncHelper, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = calDavSyncHelper;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result and the sign bit of label are set before awaitInvoke is entered again.
        // Whatever awaitInvoke returns is passed back to the caller.
        return this.this$0.awaitInvoke(null, this);
    }
}
