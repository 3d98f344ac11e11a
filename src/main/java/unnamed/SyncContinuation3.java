/*
 * Suspension frame for CalendarBundle.deleteMatchingRows. It keeps a Cache key, an Instant, an
 * iterator and an int across suspensions. invokeSuspend stores the result, sets the top bit of
 * label and re-enters deleteMatchingRows with this frame.
 */
package unnamed;

import java.time.Instant;
import java.util.Iterator;

public final class SyncContinuation3 extends Continuation2 {
    public Cache l$0;
    public Instant l$1;
    public Iterator l$2;
    public int I$0;
    public Object result;
    public int label;
    public final CalendarBundle machine;

    public SyncContinuation3(CalendarBundle machine,
                             Continuation2 completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return machine.deleteMatchingRows(null, null, null, this);
    }
}
