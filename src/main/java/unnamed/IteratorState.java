/*
 * Keeps the resume state for CalendarSyncer.syncBatch: the last result, a label, a list, an
 * iterator and an int, tied to one CalendarSyncer.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IteratorState extends AbstractComponent {
    public List L$0;
    public Iterator L$1;
    public int I$0;
    public Object result;
    public int label;
    public final CalendarSyncer this$0;

    public IteratorState(CalendarSyncer calendarSyncer, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.this$0 = calendarSyncer;
    }

    @Override // unnamed.AbstractComponent
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null; only this object is passed along with it.
        return this.this$0.syncBatch(null, this);
    }
}
