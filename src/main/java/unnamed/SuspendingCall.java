/*
 * Continuation for SyncRepository.syncEntries that keeps text, items, a timestamp and a done flag
 * across suspension points, along with the resumed input and a step counter.
 */
package unnamed;

import java.time.Instant;
import java.util.List;

public final class SuspendingCall extends AbstractComponent
{
    public String text;
    public List items;
    public Instant timestamp;
    public boolean done;
    public Object input;
    public int state;
    public final SyncRepository owner;

    public SuspendingCall(SyncRepository owner, AbstractComponent completion)
    {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object input)
    {
        this.input = input;
        this.state |= -2147483648;
        // syncEntries is re-entered with null and false arguments; the saved values travel in this
        // object's fields.
        return this.owner.syncEntries(null, null, null, false, this);
    }
}
