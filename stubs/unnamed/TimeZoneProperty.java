// Stand-in for ical4j's TZID parameter (TzId) under the copy's name; the zone lookup hands on to the real class.
package unnamed;

import java.time.ZoneId;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.parameter.TzId;

public final class TimeZoneProperty extends RecurrenceParameter {
    public final String tzid;

    public TimeZoneProperty(String tzid) {
        super("TZID");
        this.tzid = StringUtils.stripQuotes(tzid);
    }

    @Override
    public String getValue() {
        return tzid;
    }

    /** Throws DateTimeException when the zone is unknown. */
    public ZoneId getZoneId(TimeZoneRegistry registry) {
        return new TzId(tzid).toZoneId(registry);
    }
}
