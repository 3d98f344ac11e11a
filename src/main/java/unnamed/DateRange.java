package unnamed;

import java.time.Instant;
import java.time.ZoneId;

/**
 * The window occurrences are expanded in (both ends inclusive); zone places dates and floating
 * times.
 */
public final class DateRange {
    public final Instant start;
    public final Instant end;
    public final ZoneId zone;

    public DateRange(Instant start, Instant end, ZoneId zone) {
        this.start = start;
        this.end = end;
        this.zone = zone;
    }
}
