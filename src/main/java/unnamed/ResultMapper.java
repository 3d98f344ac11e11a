/*
 * Emits EmptyValue.INSTANCE through the emitter; if the emission suspends, the suspended marker is
 * returned, and otherwise Unit.INSTANCE is returned.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
public final class ResultMapper implements SuspendAction {
    @Override
    public final Object invoke(Emitter emitter, Continuation continuation) {
        Object emitValue = emitter.emitValue(EmptyValue.INSTANCE, continuation);
        return emitValue == CoroutineSingletons.COROUTINE_SUSPENDED ? emitValue : Unit.INSTANCE;
    }
}
