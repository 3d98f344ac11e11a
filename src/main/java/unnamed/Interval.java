/*
 * Represents a span from a start temporal to either an explicit end or a duration. The duration
 * form computes its end by adding the amount to the start. Two intervals overlap when each starts
 * strictly before the other ends, or when they are equal. They order by start, then by end when
 * this one has no duration, then by duration. They print as start/end or start/duration through a
 * transient date format.
 */
package unnamed;

import java.io.Serializable;
import java.time.Duration;
import java.time.Period;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAmount;
import java.util.Objects;

public final class Interval implements Comparable<Interval>, Serializable {

    public static final TemporalComparator COMPARATOR = TemporalComparator.DEFAULT;

    public final Temporal start;
    public final Temporal end;

    /**
     * Null when the interval is built from an explicit end. equals, hashCode, format and compareTo
     * all branch on it.
     */
    public final DurationValue duration;

    public final transient DateFormat dateFormat;

    // Constructors

    public Interval(Temporal start, Temporal end) {

        this(start, end, DateFormat.of(start));
    }

    public Interval(Temporal start, TemporalAmount duration) {

        this(start, new DurationValue(duration), DateFormat.of(start));
    }

    /**
     * @throws NullPointerException if start, end or dateFormat is null
     */
    public Interval(Temporal start, Temporal end, DateFormat dateFormat) {

        Objects.requireNonNull(start, "start");
        Objects.requireNonNull(end, "end");
        Objects.requireNonNull(dateFormat, "dateFormat");

        this.start = start;
        this.end = end;
        this.duration = null;
        this.dateFormat = dateFormat;
    }

    /**
     * @throws NullPointerException if start, duration or dateFormat is null
     */
    public Interval(Temporal start, DurationValue duration, DateFormat dateFormat) {

        Objects.requireNonNull(start, "start");
        Objects.requireNonNull(duration, "duration");
        Objects.requireNonNull(dateFormat, "dateFormat");

        this.start = start;
        this.duration = duration;
        // For example, a start of 10:00 plus PT2H gives an end of 12:00.
        this.end = start.plus(duration.amount);
        this.dateFormat = dateFormat;
    }

    // Public methods

    /**
     * Returns true if this interval equals or overlaps the given one.
     *
     * @param other interval to check against
     */
    public final boolean overlaps(final Interval other) {

        Objects.requireNonNull(other, "other");

        // The comparisons are strict, so touching intervals do not overlap. For example,
        // 09:00-10:00 and 10:00-11:00 fail because 10:00 < 10:00 is false. A zero-length interval
        // overlaps an equal one only through the equals check.
        return other.equals(this)
               || (COMPARATOR.compareTemporal(this.start, other.end) < 0
                   && COMPARATOR.compareTemporal(other.start, this.end) < 0);
    }

    /**
     * Formats this interval as start/end, or start/duration when a duration is set.
     */
    public final String format(final DateFormat dateFormat) {

        final StringBuilder buffer = new StringBuilder();

        buffer.append(dateFormat.format(this.start));

        buffer.append('/');

        if (this.duration != null) {

            buffer.append(this.duration);
        } else {

            buffer.append(dateFormat.format(this.end));
        }

        return buffer.toString();
    }

    @Override
    public final int compareTo(final Interval other) {

        if (other == null) {

            throw new ClassCastException("Cannot compare this object to null");
        }

        // First compare start dates
        int outcome = COMPARATOR.compareTemporal(this.start, other.start);

        if (outcome != 0) {

            return outcome;
        }

        // Compare end dates
        if (this.duration == null) {

            outcome = COMPARATOR.compareTemporal(this.end, other.end);

            if (outcome != 0) {

                return outcome;
            }
        }

        // Then compare durations
        final TemporalAmount thisDuration = ((DurationValue) Objects.requireNonNullElseGet(this.duration, new IndexedSupplier(2, this))).amount;

        final TemporalAmount otherDuration = ((DurationValue) Objects.requireNonNullElseGet(other.duration, new IndexedSupplier(2, other))).amount;

        // Amounts of different classes, such as a Period and a Duration, are not compared by size.
        // Only the UnitPredicate match on their units counts: a matching side sorts after a
        // non-matching one, and otherwise they tie.
        if (!thisDuration.getClass().equals(otherDuration.getClass())) {

            final boolean thisIsTimed = thisDuration.getUnits().stream().anyMatch(new UnitPredicate(7));

            final boolean otherIsTimed = otherDuration.getUnits().stream().anyMatch(new UnitPredicate(7));

            if (thisIsTimed != otherIsTimed) {

                return thisIsTimed ? Integer.MAX_VALUE : Integer.MIN_VALUE;
            }

            return 0;
        }

        if (thisDuration instanceof Period && otherDuration instanceof Period) {

            final Period thisPeriod = (Period) thisDuration;

            final Period otherPeriod = (Period) otherDuration;

            if (thisPeriod.isNegative() != otherPeriod.isNegative()) {

                return thisPeriod.isNegative() ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            }

            // Fields are compared in the order years, months, days, without normalising. For
            // example, P1Y against P14M gives 1 - 0 = 1 on years, so P1Y sorts after.
            if (thisPeriod.getYears() != otherPeriod.getYears()) {

                outcome = thisPeriod.getYears() - otherPeriod.getYears();
            } else if (thisPeriod.getMonths() != otherPeriod.getMonths()) {

                outcome = thisPeriod.getMonths() - otherPeriod.getMonths();
            } else {

                outcome = thisPeriod.getDays() - otherPeriod.getDays();
            }

            // For two negative periods, P-1Y against P-2Y gives (-1) - (-2) = 1, which is negated
            // to -1. The smaller magnitude therefore sorts first.
            if (thisPeriod.isNegative()) {

                outcome = -outcome;
            }
        } else {

            // Reached only when both amounts share a class other than Period, such as two
            // Durations, which are then compared by total length.
            outcome = Duration.from(thisDuration).compareTo(Duration.from(otherDuration));
        }

        return outcome;
    }

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {

            return true;
        }

        if ((obj != null) && (obj.getClass() == Interval.class)) {

            final Interval other = (Interval) obj;

            // The date format is not part of equality. A start-plus-duration interval never equals
            // a start-plus-end one with the same end, because only one of them has a duration.
            return this.start.equals(other.start)
                   && Objects.equals(this.end, other.end)
                   && Objects.equals(this.duration, other.duration);
        }

        return false;
    }

    @Override
    public final int hashCode() {

        return Objects.hash(this.start, this.end, this.duration);
    }

    @Override
    public final String toString() {

        return format(this.dateFormat);
    }
}
