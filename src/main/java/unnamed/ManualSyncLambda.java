/*
 * Suspending one-argument block that asks the calendar store for a sync with the MANUAL trigger.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ManualSyncLambda extends CoroutineLambda implements Function1<Object, Object> {
    public final AppComponents appComponents;

    public ManualSyncLambda(AppComponents appComponents, Continuation yc1) {
        super(1, yc1);
        this.appComponents = appComponents;
    }

    /**
     * Runs a fresh copy bound to the given continuation straight through and returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        // The argument becomes the new instance's continuation, and this instance is never run
        // itself.
        ManualSyncLambda lambda = new ManualSyncLambda(this.appComponents, (Continuation) obj);
        Unit a = Unit.INSTANCE;
        lambda.s(a);
        return a;
    }

    @Override
    public final Object s(Object obj) {
        SharedHelpers.throwIfFailure(obj);
        // requestSync is a plain call with no suspension point, so s always completes in one step.
        this.appComponents.calendarStore.requestSync(SyncTrigger.MANUAL);
        return Unit.INSTANCE;
    }
}
