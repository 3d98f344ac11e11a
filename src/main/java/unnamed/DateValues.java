/*
 * Converts among three date-time kinds, plain dates, instants with a zone, and floating local
 * date-times, and prepares recurring components for expansion. toInstant resolves dates and
 * floating values in the range's zone, and isWithinRange builds on it. withTemporal rebuilds a
 * value of a sample's kind from a computed temporal. prepareOverrides and expandOccurrences check
 * a series and then let ical4j compute its occurrences over the range.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.Temporal;
import java.util.List;
import java.util.Set;

import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.transform.recurrence.Frequency;

public abstract class DateValues {
	/**
	 * These are the RRULE frequencies expandOccurrences accepts; a finer rule such as HOURLY or
	 * MINUTELY is rejected with a ParseException.
	 */
	public static final Set frequencies =
                CollectionUtils.setOf(new Frequency[]{
                        Frequency.DAILY,
                        Frequency.WEEKLY,
                        Frequency.MONTHLY,
                        Frequency.YEARLY});


	public static final boolean isWithinRange(DateTimeValue timeValue, DateRange range) {

      Instant instant = toInstant(timeValue, range);
      // Both ends are inclusive, so an instant equal to range.start or range.end counts as inside.
      return !instant.isBefore(range.start) && !instant.isAfter(range.end);
   }

	public static final String toIcalString(DateTimeValue value) {
      if (value instanceof DateValue) {
         // Each kind gets its own one-letter prefix, so a date and a date-time with the same text
         // never give equal strings.
         return "D:" + ((DateValue)value).value;
      } else if (value instanceof ZonedInstant) {
         return "Z:" + ((ZonedInstant)value).instant;
      } else if (value instanceof FloatingDateTime) {
         return "F:" + ((FloatingDateTime)value).value;
      } else {
         Checks.throwNoMatch();
         return null;
      }
   }

   public static final Instant toInstant(DateTimeValue value, DateRange range) {

      ZoneId zoneId = range.zone;
      Instant result;
      if (value instanceof DateValue) {
         // A date counts as midnight in the range's zone, and a floating value is read as
         // wall-clock time there; for example, floating 09:00 in a zone at UTC+2 gives 07:00Z.
         result = ((DateValue)value).value.atStartOfDay(zoneId).toInstant();
      } else if (value instanceof ZonedInstant) {
         result = ((ZonedInstant)value).instant;
      } else if (value instanceof FloatingDateTime) {
         result = ((FloatingDateTime)value).value.atZone(zoneId).toInstant();
      } else {
         Checks.throwNoMatch();
         result = null;
      }

      return result;
   }

	public static final DateTimeValue withTemporal(Temporal temporal, DateTimeValue sample) {
      if (sample instanceof DateValue) {
         // The temporal must match the sample's kind, a LocalDate here and a LocalDateTime for
         // floating; a mismatch fails with ClassCastException.
         return new DateValue((LocalDate)temporal);
      } else {
         Instant instant;
         if (sample instanceof ZonedInstant) {
            if (temporal instanceof Instant) {
               instant = (Instant)temporal;
            } else if (temporal instanceof ZonedDateTime) {
               instant = ((ZonedDateTime)temporal).toInstant();
            } else if (temporal instanceof OffsetDateTime) {
               instant = ((OffsetDateTime)temporal).toInstant();
            } else {
               if (!(temporal instanceof LocalDateTime)) {
                  ParseException.reject();
                  throw null;
               }

               // A local date-time is placed in the sample's zone, and the new value keeps the
               // sample's zone whatever zone the temporal carried.
               instant = ((LocalDateTime)temporal).atZone(((ZonedInstant)sample).zone).toInstant();
            }

            return new ZonedInstant(instant, ((ZonedInstant)sample).zone);
         } else if (sample instanceof FloatingDateTime) {
            return new FloatingDateTime((LocalDateTime)temporal);
         } else {
            Checks.throwNoMatch();
            return null;
         }
      }
   }

   /**
    * Checks a series before expansion: every override's RECURRENCE-ID must be of the same kind as
    * the master's start, or it could never replace a generated occurrence.
    */
   public static final void prepareOverrides(List overrides, DateTimeValue start) {
      for (Object override : overrides) {
         DateProperty<?> recurrenceId = (DateProperty<?>) CodecUtils.findProperty((Component) override, "RECURRENCE-ID");
         // A missing RECURRENCE-ID fails the series in the same way as a mismatched kind.
         if (recurrenceId == null || !ValueChecks.sameKind(DateTimeUtils.fromTemporal(recurrenceId), start)) {
            throw new ParseException();
         }
      }
   }

   /**
    * The periods of the component's recurrence set that meet the range. Only daily and coarser
    * rules are expanded.
    */
   public static final Set<net.fortuna.ical4j.model.Period<Temporal>> expandOccurrences(Component component, DateTimeValue start, DateRange range) {
      for (Property rule : component.getProperties("RRULE")) {
         if (!frequencies.contains(((RRule<?>) rule).getRecur().getFrequency())) {
            throw new ParseException();
         }
      }
      // The window handed to calculateRecurrenceSet spans range.start to range.end, both expressed
      // in range.zone.
      return component.calculateRecurrenceSet(new net.fortuna.ical4j.model.Period<>(range.start.atZone(range.zone), range.end.atZone(range.zone)));
   }
}
