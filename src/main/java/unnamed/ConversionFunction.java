/*
 * Performs one of many conversions picked by the kind fixed at construction, so each instance is a
 * single-purpose Function. Kinds 0 to 28 quote URIs, read fields off properties, named entries and
 * recurrence parameters, copy properties and components, parse and print temporal values and
 * integers, and turn interval text or an InstantRange into an Interval. Any other kind, including
 * negatives, turns an Interval into an InstantRange. Inputs are cast without checks, so a
 * mismatched input fails with ClassCastException.
 */
package unnamed;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAmount;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class ConversionFunction implements Function {
    /**
     * Selects the switch branch in apply; every value above 28 or below 0 reaches the default
     * branch.
     */
    public final int kind;

    public ConversionFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0: {
                URI source = (URI) input;
                String encoded = UriEncoder.encode(source);
                Pattern pattern = UriParser.pattern;
                // Wraps the encoded URI in double quotes; a null encoding yields just the two
                // quote characters.
                return encoded != null ? StringUtils.concat("\"", encoded, "\"") : "\"\"";
            }
            case 1:
                return ValueHolder.extract((ValueHolder) input);
            case 2: {
                Property sourceProperty = (Property) input;
                String name = sourceProperty.name;
                // Names starting with X- in any letter case are rebuilt as an ExtensionProperty
                // with a copy of the categories, excluding nothing since the exclusion array is
                // empty; other names go through the PropertyFactory returned by createProperty.
                if (name.toUpperCase().startsWith("X-")) {
                    String[] excludedNames = new String[0];
                    List extraCategories = sourceProperty.categories.copyExcept(excludedNames);
                    CategoryList categories = new CategoryList(extraCategories);
                    String value = sourceProperty.getValue();
                    return new ExtensionProperty(name, categories, value);
                }
                return sourceProperty.createProperty().create(sourceProperty.categories, sourceProperty.getValue());
            }
            case 3:
                AbstractComponent component = (AbstractComponent) input;
                // The copy is cast back to AbstractComponent, so copy must return that type.
                return ((AbstractComponent) component.copy());
            case 4:
                return ((NamedEntry) input).name;
            case 5:
                return ((NamedEntry) input).value;
            case 6:
                return ((DtStartProperty) input).getDate();
            case 7:
                return ((DurationProperty) input).duration.amount;
            case 8:
                return ((DateTimeProperty) input).getDate();
            case 9:
                return ((TextProperty) ((Property) input)).text;
            case 10:
                return ((ZonedProperty) ((Property) input)).getDate();
            case 11:
                return ((List) input).stream();
            case 12:
                return ((ParsedSource) ((Property) input)).content;
            case 13:
                return ((NamedEntry) input).toString();
            case 14:
                return ((String) input).toUpperCase();
            case 15:
                return (TextProperty2) input;
            case 16:
                return TemporalValue.parse((String) input, ValueDataTypes.DEFAULT);
            case 17:
                return ((TemporalValue) input).toString();
            case 18:
                return ((TemporalValue) input).toTemporal();
            case 19: {
                String str = (String) input;
                // A trailing L is stripped and kept as a flag: "12L" gives SuffixedNumber(12,
                // true) and "12" gives (12, false); non-numeric text throws NumberFormatException.
                if (str.endsWith("L")) {
                    return new SuffixedNumber(Integer.parseInt(str.substring(0, str.length() - 1)), true);
                } else {
                    int intValue = Integer.parseInt(str);
                    return new SuffixedNumber(intValue, false);
                }
            }
            case 20:
                return ((SuffixedNumber) input).toString();
            case 21:
                return ((Integer) input).toString();
            case 22: {
                String str = (String) input;
                // A leading plus sign is dropped before parsing, so "+5" gives 5 while "-3" parses
                // directly to -3; null reaches Integer.parseInt and throws NumberFormatException,
                // and an empty string throws at charAt(0).
                return str != null && str.charAt(0) == '+' ? Integer.parseInt(str.substring(1)) : Integer.parseInt(str);
            }
            case 23:
                return ((RecurrenceParameter) input).name;
            case 24:
                return ((RecurrenceParameter) input).getValue();
            case 25:
                return ((RecurrenceParameter) input).toString();
            case 26:
                return ((NamedEntry) input).asText();
            case 27: {
                String str = (String) input;
                IntervalCodec codec = Interval.CODEC;
                // Splits at the first '/': the left part is always parsed as the temporal start,
                // and the right part is tried as a temporal end first. Text with no '/' throws
                // StringIndexOutOfBoundsException because indexOf returns -1.
                String startText = str.substring(0, str.indexOf(47));
                ValueDataTypes type = ValueDataTypes.DEFAULT;
                Temporal start = TemporalValue.parse(startText, type).toTemporal();
                Temporal end = null;
                DurationValue durationValue;
                // When the right part is not a date-time, it is parsed as a DurationValue instead,
                // as in start/PT1H.
                try {
                    end = TemporalValue.parse(str.substring(str.indexOf(47) + 1), type).toTemporal();
                    durationValue = null;
                } catch (DateTimeParseException e) {
                    try {
                        throw e;
                    } catch (DateTimeParseException e2) {
                        durationValue = DurationValue.parse(str.substring(str.indexOf(47) + 1));
                    }
                }
                // Both forms take their value data type from the start.
                return end != null
                        ? new Interval(start, end, ValueDataTypes.forTemporal(start))
                        : new Interval(start, durationValue, ValueDataTypes.forTemporal(start));
            }
            case 28: {
                InstantRange range = (InstantRange) input;
                // Uses the two-argument Interval constructor, so no data type is passed.
                return new Interval(range.start, range.end);
            }
            default: {
                // Zone-less values are resolved in the default time zone read at call time, and
                // each kind of start value takes its own branch.
                Interval interval = (Interval) input;
                Objects.requireNonNull(interval);
                ZoneId zoneId = TimeZones.getDefault().toZoneId();
                DurationValue durationValue = interval.duration;
                Temporal to = interval.end;
                Temporal from = interval.start;
                // Date-only intervals start at midnight in the default zone. The end is midnight
                // of the end date, or the start plus the duration when there is no end.
                if (from instanceof LocalDate) {
                    Instant startTime = ((LocalDate) from).atStartOfDay(zoneId).toInstant();
                    Instant endTime = to != null ? ((LocalDate) to).atStartOfDay(zoneId).toInstant()
                            : ((LocalDate) from).atStartOfDay(zoneId).plus(durationValue.amount).toInstant();
                    return InstantRange.between(startTime, endTime);
                } else if (from instanceof Instant) {
                    Instant startTime = (Instant) from;
                    Instant endTime = to != null ? (Instant) to
                            : startTime.atOffset(ZoneOffset.UTC).plus(durationValue.amount).toInstant();
                    return InstantRange.between(startTime, endTime);
                } else if (from instanceof OffsetDateTime) {
                    // When a duration is present the end is ignored; a Duration is applied as
                    // exact elapsed time, such as PT36H.
                    if (durationValue != null) {
                        Instant startTime = ((OffsetDateTime) from).toInstant();
                        TemporalAmount amount = durationValue.amount;
                        if (amount instanceof Duration) {
                            return InstantRange.ofDuration(startTime, (Duration) amount);
                        }
                        // An amount that is not a Duration, such as a Period, becomes a whole
                        // number of days counted from the start's local time. So P1M gives 31 days
                        // from a start in a 31-day month and 30 in a 30-day month.
                        LocalDateTime now = ((OffsetDateTime) from).toLocalDateTime();
                        LocalDateTime plus = now.plus(amount);
                        long days = now.until(plus, ChronoUnit.DAYS);
                        return InstantRange.ofDuration(startTime, Duration.ofDays(days));
                    }
                    // Without a duration the end must also be an OffsetDateTime, or the cast
                    // fails.
                    Instant startTime = ((OffsetDateTime) from).toInstant();
                    Instant endTime = ((OffsetDateTime) to).toInstant();
                    return InstantRange.between(startTime, endTime);
                } else {
                    // Each value uses the offset in force at its own date in the default zone.
                    if (durationValue != null) {
                        Instant startTime = LocalDateTime.from(from).atZone(zoneId).toInstant();
                        TemporalAmount amount = durationValue.amount;
                        if (amount instanceof Duration) {
                            return InstantRange.ofDuration(startTime, (Duration) amount);
                        }
                        LocalDateTime now2 = LocalDateTime.from(from);
                        LocalDateTime plus = now2.plus(amount);
                        long days = now2.until(plus, ChronoUnit.DAYS);
                        return InstantRange.ofDuration(startTime, Duration.ofDays(days));
                    }
                    // Without a duration the end is read as a LocalDateTime too, so it must carry
                    // both date and time fields.
                    Instant startTime = LocalDateTime.from(from).atZone(zoneId).toInstant();
                    Instant endTime = LocalDateTime.from(to).atZone(zoneId).toInstant();
                    return InstantRange.between(startTime, endTime);
                }
            }
        }
    }
}
