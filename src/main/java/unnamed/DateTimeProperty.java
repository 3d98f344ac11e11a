/*
 * Base for iCalendar date/time properties that hold a TemporalAdapterValue. setValue parses text,
 * using the TZID parameter and registry when one is present and the value-type factory otherwise.
 * getDate and getValue apply the TZID zone to floating values. setDate stores a temporal and
 * rewrites the VALUE and TZID parameters to match it. UtcProperty instances are converted to an
 * Instant on parse and formatted at UTC. The system properties ical4j.parsing.relaxed and
 * ical4j.validation.relaxed turn parse and zone errors into fallbacks.
 */
package unnamed;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.Temporal;
import java.util.Optional;
import net.fortuna.ical4j.model.TimeZoneRegistry;

public abstract class DateTimeProperty extends Property {
    /**
     * A null value means unset, and getDate then returns null.
     */
    public TemporalAdapterValue value;
    /**
     * Transient, so it is not serialized. It is set through setTimeZoneRegistry and passed along
     * to TZID parsing and zone lookup.
     */
    public transient TimeZoneRegistry tzRegistry;
    public final ValueDataTypes paramFactory;
    /**
     * The default VALUE type. setDate removes the VALUE parameter when the new value's type equals
     * it, and adds the explicit type otherwise.
     */
    public final ParameterTypes tzParam;

    public DateTimeProperty(String str, ParameterList parameters, ValueDataTypes paramFactory, ParameterTypes parameter) {
        super(str, parameters);
        this.paramFactory = paramFactory;
        this.tzParam = parameter;
    }

    public DateTimeProperty(String str) {
        this(str, ValueDataTypes.DEFAULT, ParameterTypes.DATE_TIME);
    }

    public DateTimeProperty(String str, ValueDataTypes paramFactory, ParameterTypes parameter) {
        super(str);
        this.paramFactory = paramFactory;
        this.tzParam = parameter;
    }

    public DateTimeProperty(String str, ParameterList parameters) {
        this(str, parameters, ValueDataTypes.DEFAULT, ParameterTypes.DATE_TIME);
    }

    @Override
    public int compareTo(Object o) {
        return compareTo((Property) o);
    }

    @Override
    public void setValue(String str) {
        // A null or empty string clears the value instead of failing to parse.
        if (str == null || str.isEmpty()) {
            this.value = null;
            return;
        }
        Optional findParameter = this.parameters.findParameter("TZID");
        TemporalAdapterValue parsed;
        try {
            if (findParameter.isPresent()) {
                parsed = new TemporalAdapterValue(str, (TimeZoneProperty) findParameter.get(), this.tzRegistry);
            } else {
                parsed = TemporalAdapterValue.parse(str, this.paramFactory);
            }
        } catch (DateTimeParseException e) {
            // In relaxed mode the warning is logged and parsing is tried again. The TZID path
            // repeats the same call, so it can throw again; the other path retries with
            // ValueDataTypes.DEFAULT.
            if (SystemProperties.isTrue("ical4j.parsing.relaxed")) {
                LogHelper.getLogger(DateTimeProperty.class).warn(e);
                if (findParameter.isPresent()) {
                    parsed = new TemporalAdapterValue(str, (TimeZoneProperty) findParameter.get(), this.tzRegistry);
                } else {
                    parsed = TemporalAdapterValue.parse(str, ValueDataTypes.DEFAULT);
                }
            } else {
                throw e;
            }
        }
        // UTC properties always hold an instant
        if (this instanceof UtcProperty) {
            Temporal temporal = parsed.getTemporal();
            if (!(temporal instanceof Instant)) {
                // Conversion rules: offset and zoned values keep their instant, a LocalDateTime is
                // read as UTC wall-clock time, and a LocalDate becomes the start of that day in
                // UTC.
                if (temporal instanceof OffsetDateTime) {
                    parsed = new TemporalAdapterValue(((OffsetDateTime) temporal).toInstant(), null);
                } else if (temporal instanceof ZonedDateTime) {
                    parsed = new TemporalAdapterValue(((ZonedDateTime) temporal).toInstant(), null);
                } else if (temporal instanceof LocalDateTime) {
                    parsed = new TemporalAdapterValue(((LocalDateTime) temporal).atOffset(ZoneOffset.UTC).toInstant(), null);
                } else if (temporal instanceof LocalDate) {
                    parsed = new TemporalAdapterValue(((LocalDate) temporal).atStartOfDay(ZoneOffset.UTC).toInstant(), null);
                } else {
                    parsed = new TemporalAdapterValue(Instant.from(temporal), null);
                }
            }
        }
        this.value = parsed;
    }

    @Override
    public final int hashCode() {
        // Hashes the effective date, so in strict mode a failing zone lookup in getDate also makes
        // hashCode throw.
        if (getDate() != null) {
            return getDate().hashCode();
        }
        return 0;
    }

    public void setTimeZoneRegistry(TimeZoneRegistry timeZoneRegistry) {
        this.tzRegistry = timeZoneRegistry;
    }

    public void validate() {}

    @Override
    public String getValue() {
        Optional findParameter = this.parameters.findParameter("TZID");
        // The TZID zone is applied only when the value is floating and non-null. If the zone can't
        // be resolved, strict mode rethrows and relaxed mode falls back to the stored value's
        // text.
        if (findParameter.isPresent() && isFloating() && this.value != null) {
            try {
                TemporalAdapterValue temporalValue = this.value;
                ZoneId zoneId = ((TimeZoneProperty) findParameter.get()).getZoneId(this.tzRegistry);
                return temporalValue.format(temporalValue.getTemporal(), zoneId);
            } catch (DateTimeException e) {
                if (!SystemProperties.isTrue("ical4j.validation.relaxed")) {
                    throw e;
                }
                return StringUtils.nullToEmpty(this.value);
            }
        }
        boolean utc = this instanceof UtcProperty;
        TemporalAdapterValue temporalValue = this.value;
        // A UTC property is always formatted at offset UTC, whatever zone it was parsed with.
        if (utc && temporalValue != null) {
            ZoneOffset offset = ZoneOffset.UTC;
            return temporalValue.format(temporalValue.getTemporal(), offset);
        }
        return StringUtils.nullToEmpty(temporalValue);
    }

    @Override
    public int compareTo(Property property) {
        // Date properties compare by their effective dates, after TZID has been applied. Other
        // properties use Property's ordering.
        if (property instanceof DateTimeProperty) {
            return TemporalComparator.DEFAULT.compareTemporal(getDate(), ((DateTimeProperty) property).getDate());
        }
        return super.compareTo(property);
    }

    public final Temporal getDate() {
        if (this.value != null) {
            Optional findParameter = this.parameters.findParameter("TZID");
            // Uses the same floating/TZID rule as getValue, so the returned temporal matches the
            // formatted text.
            if (findParameter.isPresent() && isFloating()) {
                try {
                    TemporalAdapterValue temporalValue = this.value;
                    ZoneId zoneId = ((TimeZoneProperty) findParameter.get()).getZoneId(this.tzRegistry);
                    return TemporalAdapterValue.applyZone(temporalValue.getTemporal(), zoneId);
                } catch (DateTimeException e) {
                    if (!SystemProperties.isTrue("ical4j.validation.relaxed")) {
                        throw e;
                    }
                    return this.value.getTemporal();
                }
            }
            return this.value.getTemporal();
        }
        return null;
    }

    public final void setDate(Temporal temporal) {
        if (temporal != null) {
            // The temporal is wrapped together with the registry, and the parameter decisions
            // below use the wrapped temporal.
            Temporal date = (this.value = new TemporalAdapterValue(temporal, this.tzRegistry)).getTemporal();
            boolean dateTime = TemporalAdapterValue.isDateTime(date);
            ParameterTypes defaultType = this.tzParam;
            // Date-only values get VALUE=DATE unless DATE is the default, and any TZID is removed.
            if (!dateTime) {
                RecurrenceParameter dateValue = ParameterTypes.DATE;
                if (dateValue.equals(defaultType)) {
                    removeParameter("VALUE");
                } else {
                    addParameter(dateValue);
                }
                removeParameter("TZID");
                return;
            }
            // For a ZonedDateTime, a UTC value drops TZID, and any other zone adds a TZID with
            // that zone's id. Other date-time types, such as LocalDateTime, leave the parameters
            // unchanged.
            if (date instanceof ZonedDateTime) {
                RecurrenceParameter dateTimeValue = ParameterTypes.DATE_TIME;
                if (dateTimeValue.equals(defaultType)) {
                    removeParameter("VALUE");
                } else {
                    addParameter(dateTimeValue);
                }
                if (TemporalAdapterValue.isUtc(date)) {
                    removeParameter("TZID");
                    return;
                }
                ZoneId zone = ((ZonedDateTime) date).getZone();
                addParameter(new TimeZoneProperty(zone.getId()));
            }
            return;
        }
        // Setting null clears only the value; the VALUE and TZID parameters are kept.
        this.value = null;
    }

    public final boolean isFloating() {
        Optional findParameter = this.parameters.findParameter("VALUE");
        // A VALUE=DATE parameter rules out floating. Otherwise the property is floating when the
        // value is null or not in UTC, so an unset value counts as floating.
        if (!Optional.of(ParameterTypes.DATE).equals(findParameter)) {
            TemporalAdapterValue temporalValue = this.value;
            if (temporalValue == null || !TemporalAdapterValue.isUtc(temporalValue.getTemporal())) {
                return true;
            }
        }
        return false;
    }
}
