package unnamed;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendForwarder implements Flow {
    public final int classId;
    public final Flow upstream;

    public SuspendForwarder(Flow wkVar, int i) {
        this.classId = i;
        this.upstream = wkVar;
    }

    /**
     * Collects upstream through a ForwardingCollector of the same classId; the suspension marker
     * is passed back unchanged so the caller suspends, otherwise Unit.INSTANCE is returned.
     */
    @Override
    public final Object a(FlowCollector collector, Continuation yc1) {
        Object i = Unit.INSTANCE;
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Flow wkVar = this.upstream;
        switch (this.classId) {
            case 0:
                Object objA = wkVar.a(new ForwardingCollector(collector, 0), yc1);
                return objA == coroutineSingletons ? objA : i;
            default:
                Object objA2 = wkVar.a(new ForwardingCollector(collector, 1), yc1);
                return objA2 == coroutineSingletons ? objA2 : i;
        }
    }
}
