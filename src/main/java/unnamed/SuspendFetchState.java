/*
 * Saved state for a suspended event fetch; continueWith keeps the resumed result, marks label with
 * its sign bit and re-enters fetchEvents with null arguments, passing this object along.
 */
package unnamed;

import java.util.List;

public final class SuspendFetchState extends AbstractComponent {

    public int label;
    public String url;
    public Object result;
    public List eventList;
    public ApiClient events;
    public CalendarRef calendar;
    public final EventFetcher owner;

    public SuspendFetchState(final EventFetcher owner, final AbstractComponent continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object continueWith(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchEvents(null, null, null, null, null, this);
    }
}
