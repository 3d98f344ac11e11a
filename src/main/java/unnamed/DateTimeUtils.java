/*
 * Converts dates between ical4j date properties, java.time Temporal values and the app's
 * DateTimeValue variants: DateValue, ZonedInstant and FloatingDateTime. fromTemporal reads a
 * property into a variant, toTemporal turns a variant back into a Temporal, and plusDuration
 * shifts a variant. For UTC values the pair round-trips, since UTC becomes UTC_ZONE on the way in
 * and a bare Instant on the way out. Any variant or Temporal type these methods do not recognise
 * goes to a failure helper.
 */
package unnamed;

import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.Temporal;

import net.fortuna.ical4j.model.Parameter;
import net.fortuna.ical4j.model.parameter.TzId;
import net.fortuna.ical4j.model.property.DateProperty;

public abstract class DateTimeUtils {
    public static final ZoneId UTC_ZONE = ZoneId.of("UTC");

    public static final DateTimeValue plusDuration(DateTimeValue dateTimeValue, Duration duration) {
        if (dateTimeValue instanceof DateValue) {
            LocalDate plusDays = ((DateValue) dateTimeValue).value.plusDays(1L);
            return new DateValue(plusDays);
        } else if (dateTimeValue instanceof ZonedInstant) {
            ZonedInstant zonedInstant = (ZonedInstant) dateTimeValue;
            Instant plus = zonedInstant.instant.plus(duration);
            return ZonedInstant.withInstant(zonedInstant, plus);
        } else if (dateTimeValue instanceof FloatingDateTime) {
            // A floating value has no zone, so the duration is added directly to its local date
            // and time.
            LocalDateTime plus2 = ((FloatingDateTime) dateTimeValue).value.plus(duration);
            return new FloatingDateTime(plus2);
        } else {
            // Unknown variants are sent to Logger3.fail; if that returns normally, the result is
            // null.
            Logger3.fail();
            return null;
        }
    }

    /**
     * Gives back the underlying Temporal: LocalDate for DateValue, LocalDateTime for
     * FloatingDateTime, and an Instant or a ZonedDateTime for ZonedInstant.
     */
    public static final Temporal toTemporal(DateTimeValue dateTimeValue) {
        if (dateTimeValue instanceof DateValue) {
            return ((DateValue) dateTimeValue).value;
        }
        if (dateTimeValue instanceof ZonedInstant) {
            ZonedInstant zonedInstant = (ZonedInstant) dateTimeValue;
            Instant instant = zonedInstant.instant;
            ZoneId zoneId = zonedInstant.zone;
            // A zone that normalises to ZoneOffset.UTC yields a bare Instant: "UTC" normalises to
            // Z and so returns an Instant, whereas a region with daylight saving stays a region
            // and yields a ZonedDateTime.
            if (!AppUtils.equalsNullSafe(zoneId.normalized(), ZoneOffset.UTC)) {
                ZonedDateTime atZone = instant.atZone(zoneId);
                return atZone;
            }
            return instant;
        } else if (dateTimeValue instanceof FloatingDateTime) {
            return ((FloatingDateTime) dateTimeValue).value;
        } else {
            Logger3.fail();
            return null;
        }
    }

    /**
     * Maps each java.time type to a variant: LocalDate becomes DateValue, LocalDateTime becomes
     * FloatingDateTime, and Instant, ZonedDateTime and OffsetDateTime become ZonedInstant.
     */
    public static final DateTimeValue fromTemporal(DateProperty<?> dateTimeProperty) {
        Temporal date = dateTimeProperty.getDate();
        if (date instanceof LocalDate) {
            return new DateValue((LocalDate) date);
        }
        ZoneId zoneId = UTC_ZONE;
        if (date instanceof Instant) {
            zoneId.getClass();
            return new ZonedInstant((Instant) date, zoneId);
        } else if (date instanceof ZonedDateTime) {
            ZonedDateTime zonedDateTime = (ZonedDateTime) date;
            Instant instant = zonedDateTime.toInstant();
            // The zone is chosen in this order: the TZID parameter when it parses, then the
            // value's fixed offset when the TZID does not parse, then the value's own zone when
            // there is no TZID.
            TzId timeZoneProperty = dateTimeProperty.<TzId>getParameter(Parameter.TZID).orElse(null);
            ZoneId zoneId2 = null;
            String str = timeZoneProperty != null ? timeZoneProperty.getValue() : null;
            if (str != null) {
                try {
                    zoneId2 = ZoneId.of(str);
                } catch (DateTimeException unused) {
                    // An unreadable TZID falls back to a fixed offset, so the resulting value
                    // carries no daylight-saving rules.
                    zoneId2 = zonedDateTime.getOffset();
                }
            }
            if (zoneId2 == null) {
                zoneId2 = zonedDateTime.getZone();
            }
            return new ZonedInstant(instant, zoneId2);
        } else if (date instanceof OffsetDateTime) {
            OffsetDateTime offsetDateTime = (OffsetDateTime) date;
            Instant instant2 = offsetDateTime.toInstant();
            // A zero offset is turned into UTC_ZONE rather than kept as Z, which matches the
            // Instant case; any other offset is kept as a fixed zone.
            if (!AppUtils.equalsNullSafe(offsetDateTime.getOffset(), ZoneOffset.UTC)) {
                zoneId = offsetDateTime.getOffset();
            }
            zoneId.getClass();
            return new ZonedInstant(instant2, zoneId);
        } else if (date instanceof LocalDateTime) {
            return new FloatingDateTime((LocalDateTime) date);
        } else {
            ParseException.reject();
            throw null;
        }
    }
}
