package unnamed;

import java.time.Instant;

/**
 * One item to write to a tablet provider under a local reference, observed at an instant (the
 * rows' modification time).
 */
public final class WriteRequest {
    public final LocalReference target;
    public final CalendarItem calendarItem;
    public final Instant observedAt;

    public WriteRequest(LocalReference target, CalendarItem calendarItem, Instant observedAt) {
        this.target = target;
        this.calendarItem = calendarItem;
        this.observedAt = observedAt;
    }
}
