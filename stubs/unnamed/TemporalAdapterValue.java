// Stand-in for ical4j's TemporalAdapter, which the copied DateTimeProperty (DateProperty) calls TemporalValue (in the build that name is the app's DateTimeValue, a typealias in ContextKtNames.kt); hands on to the real class.
package unnamed;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.temporal.Temporal;
import net.fortuna.ical4j.model.TemporalAdapter;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.parameter.TzId;

public final class TemporalAdapterValue implements Serializable {
    public final TemporalAdapter<?> adapter;

    private TemporalAdapterValue(TemporalAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** The text read in the zone of the TZID parameter. */
    public TemporalAdapterValue(String text, TimeZoneProperty tzid, TimeZoneRegistry registry) {
        this(TemporalAdapter.parse(text, new TzId(tzid.getValue()), registry));
    }

    public TemporalAdapterValue(Temporal temporal, TimeZoneRegistry registry) {
        this(new TemporalAdapter<>(temporal, registry));
    }

    public static TemporalAdapterValue parse(String text, ValueDataTypes format) {
        return new TemporalAdapterValue(TemporalAdapter.parse(text, format.format));
    }

    public Temporal getTemporal() {
        return adapter.getTemporal();
    }

    /** The temporal written in the given zone. */
    public String format(Temporal temporal, ZoneId zone) {
        return new TemporalAdapter<>(temporal).toString(zone);
    }

    /** A floating date-time placed in the zone. */
    public static Temporal applyZone(Temporal temporal, ZoneId zone) {
        return TemporalAdapter.toLocalTime(temporal, zone);
    }

    public static boolean isDateTime(Temporal temporal) {
        return TemporalAdapter.isDateTimePrecision(temporal);
    }

    public static boolean isUtc(Temporal temporal) {
        return TemporalAdapter.isUtc(temporal);
    }

    @Override
    public String toString() {
        return adapter.toString();
    }
}
