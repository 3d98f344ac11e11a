/*
 * Orders java.time values of mixed kinds on one time line. Instant and values with an offset or
 * zone are compared as instants. LocalDateTime and LocalDate are anchored to the configured zone
 * when the other side has a fixed point, and compared as local values when both sides are local. A
 * date counts as its start of day. Other pairs fall back to the unit's between, reduced to the
 * extreme int values.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalUnit;
import java.util.Comparator;
import net.fortuna.ical4j.util.TimeZones;

public final class TemporalComparator implements Comparator
{
    /**
     * Second granularity and the zone from TimeZones.getDefault(), read once when the class loads.
     */
    public static final TemporalComparator DEFAULT;
    public final TemporalUnit unit;
    /**
     * Zone that places local dates and times on the time line; it is not used when both sides
     * carry their own offset or zone, or when both are local.
     */
    public final ZoneId zone;

    public TemporalComparator(final ChronoUnit unit, final ZoneId zone) {
        this.unit = unit;
        this.zone = zone;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Both arguments must be Temporal, or the casts throw ClassCastException.
        return this.compareTemporal((Temporal)o, (Temporal)o2);
    }

    /**
     * Dispatches on the runtime type of the first value, then of the second; a pair with no
     * matching branch falls through to the unit-based comparison at the end.
     */
    public final int compareTemporal(final Temporal temporal, final Temporal temporal2) {
        final boolean b = temporal instanceof Instant;
        if (b) {
            final Instant instant = (Instant)temporal;
            if (temporal2 instanceof Instant) {
                return instant.compareTo((Instant)temporal2);
            }
            if (temporal2 instanceof OffsetDateTime) {
                return instant.compareTo(((OffsetDateTime)temporal2).toInstant());
            }
            if (temporal2 instanceof ZonedDateTime) {
                return instant.compareTo(((ZonedDateTime)temporal2).toInstant());
            }
            if (temporal2 instanceof LocalDateTime) {
                // e.g. with a zone at UTC+2, a local 10:00 becomes 08:00 UTC before the instants
                // are compared.
                return instant.compareTo(ZonedDateTime.of((LocalDateTime)temporal2, this.zone).toInstant());
            }
            if (temporal2 instanceof LocalDate) {
                // A LocalDate stands for its midnight in the configured zone, so an Instant at
                // exactly that midnight compares as 0.
                return instant.compareTo(ZonedDateTime.of(((LocalDate)temporal2).atStartOfDay(), this.zone).toInstant());
            }
        }
        else if (temporal instanceof OffsetDateTime) {
            final OffsetDateTime offsetDateTime = (OffsetDateTime)temporal;
            if (temporal2 instanceof Instant) {
                return offsetDateTime.toInstant().compareTo((Instant)temporal2);
            }
            if (temporal2 instanceof ZonedDateTime) {
                final Instant instant2 = offsetDateTime.toInstant();
                final ZonedDateTime zonedDateTime = (ZonedDateTime)temporal2;
                return instant2.compareTo(zonedDateTime.toInstant());
            }
            if (temporal2 instanceof LocalDateTime) {
                final LocalDateTime localDateTime = (LocalDateTime)temporal2;
                // Compared by instant only, like the Instant-based branches.
                return offsetDateTime.toInstant().compareTo(OffsetDateTime.of(localDateTime, this.zone.getRules().getOffset(localDateTime)).toInstant());
            }
            if (temporal2 instanceof LocalDate) {
                final LocalDateTime atStartOfDay = ((LocalDate)temporal2).atStartOfDay();
                // Same conversion for a date, using the offset in force at its local midnight.
                return offsetDateTime.toInstant().compareTo(OffsetDateTime.of(atStartOfDay, this.zone.getRules().getOffset(atStartOfDay)).toInstant());
            }
        }
        else if (temporal instanceof ZonedDateTime) {
            final ZonedDateTime zonedDateTime2 = (ZonedDateTime)temporal;
            if (temporal2 instanceof Instant) {
                return zonedDateTime2.toInstant().compareTo((Instant)temporal2);
            }
            if (temporal2 instanceof OffsetDateTime) {
                final Instant instant3 = zonedDateTime2.toInstant();
                final OffsetDateTime offsetDateTime2 = (OffsetDateTime)temporal2;
                return instant3.compareTo(offsetDateTime2.toInstant());
            }
            if (temporal2 instanceof ZonedDateTime) {
                final Instant instant4 = zonedDateTime2.toInstant();
                final ZonedDateTime zonedDateTime3 = (ZonedDateTime)temporal2;
                return instant4.compareTo(zonedDateTime3.toInstant());
            }
            if (temporal2 instanceof LocalDateTime) {
                // A local date-time is placed in the configured zone, then compared by instant
                // with the zoned value.
                return zonedDateTime2.toInstant().compareTo(ZonedDateTime.of((LocalDateTime)temporal2, this.zone).toInstant());
            }
            if (temporal2 instanceof LocalDate) {
                final Instant instant5 = zonedDateTime2.toInstant();
                final ZonedDateTime atZone = ((LocalDate)temporal2).atStartOfDay().atZone(this.zone);
                return instant5.compareTo(atZone.toInstant());
            }
        }
        else if (temporal instanceof LocalDateTime) {
            final LocalDateTime localDateTime2 = (LocalDateTime)temporal;
            if (temporal2 instanceof Instant) {
                return ZonedDateTime.of(localDateTime2, this.zone).toInstant().compareTo((Instant)temporal2);
            }
            if (temporal2 instanceof OffsetDateTime) {
                return OffsetDateTime.of(localDateTime2, this.zone.getRules().getOffset(localDateTime2)).toInstant().compareTo(((OffsetDateTime)temporal2).toInstant());
            }
            if (temporal2 instanceof ZonedDateTime) {
                return ZonedDateTime.of(localDateTime2, this.zone).toInstant().compareTo(((ZonedDateTime)temporal2).toInstant());
            }
            if (temporal2 instanceof LocalDateTime) {
                // Two local date-times compare field by field, with no zone involved.
                return localDateTime2.compareTo((LocalDateTime)temporal2);
            }
            if (temporal2 instanceof LocalDate) {
                // A date counts as its midnight: 00:00 on that day gives 0, and any later time
                // that day gives a positive result.
                return localDateTime2.compareTo(((LocalDate)temporal2).atStartOfDay());
            }
        }
        else if (temporal instanceof LocalDate) {
            final LocalDate localDate = (LocalDate)temporal;
            if (temporal2 instanceof Instant) {
                return ZonedDateTime.of(localDate.atStartOfDay(), this.zone).toInstant().compareTo((Instant)temporal2);
            }
            if (temporal2 instanceof OffsetDateTime) {
                final OffsetDateTime offsetDateTime3 = (OffsetDateTime)temporal2;
                final LocalDateTime atStartOfDay2 = localDate.atStartOfDay();
                return OffsetDateTime.of(atStartOfDay2, this.zone.getRules().getOffset(atStartOfDay2)).toInstant().compareTo(offsetDateTime3.toInstant());
            }
            if (temporal2 instanceof ZonedDateTime) {
                return localDate.atStartOfDay().atZone(this.zone).toInstant().compareTo(((ZonedDateTime)temporal2).toInstant());
            }
            if (temporal2 instanceof LocalDateTime) {
                // Mirror of the case above: a date sorts before, or equal to, any time on the same
                // day.
                return localDate.atStartOfDay().compareTo((LocalDateTime)temporal2);
            }
            if (temporal2 instanceof LocalDate) {
                return localDate.compareTo((LocalDate)temporal2);
            }
        }
        // other temporal types are compared by the distance in the configured unit
        final long between2 = this.unit.between(temporal2, temporal);
        // between(temporal2, temporal) is positive when temporal is later, which maps to
        // Integer.MAX_VALUE. With seconds, values 5 seconds apart give MAX_VALUE, and values less
        // than one second apart give 0.
        if (between2 > 0L) {
            return Integer.MAX_VALUE;
        }
        if (between2 < 0L) {
            return Integer.MIN_VALUE;
        }
        return 0;
    }

    static {
        DEFAULT = new TemporalComparator(ChronoUnit.SECONDS, TimeZones.getDefault().toZoneId());
    }
}
