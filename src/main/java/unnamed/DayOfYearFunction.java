/*
 * Produces candidate dates for a Recurrence, one list per input temporal. Modes 0 to 2 walk the
 * owner's TimeFieldFilter values through a TimeFieldConsumer that is told the mode, collecting
 * results into a fresh list. Any other mode expands the owner's DayFilter day-of-year numbers
 * within the input's year. The owner must be the subtype the mode expects, or the cast fails.
 */
package unnamed;

import java.time.Year;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class DayOfYearFunction implements Function {
    public final int mode;
    public final Recurrence owner;

    public DayOfYearFunction(Recurrence recurrence, int mode) {
        this.mode = mode;
        this.owner = recurrence;
    }

    /**
     * Accepts 1..length and -length..-1, where length is 365 or 366; zero and values beyond the
     * year are logged when the logger allows, then skipped.
     */
    public ArrayList dayOfYearDates(Temporal temporal) {
        ArrayList result = new ArrayList();
        DayFilter dayFilter = (DayFilter) this.owner;
        Logger2 logger = dayFilter.logger;
        int year = Recurrence.getField(temporal, ChronoField.YEAR);
        int length = Year.of(year).length();
        // Days are handled in list order, so duplicate entries yield duplicate dates.
        for (Integer dayValue : (List<Integer>) dayFilter.days) {
            int day = dayValue;
            if (day != 0 && day >= -length && day <= length) {
                if (day > 0) {
                    result.add(Recurrence.withField(temporal, ChronoField.DAY_OF_YEAR, day));
                } else {
                    if (length < -day) {
                        continue;
                    }
                    // Negative values count back from the end of the year
                    result.add(Recurrence.withField(temporal, ChronoField.DAY_OF_YEAR, length + 1 + day));
                }
                continue;
            }
            if (logger.isLoggable()) {
                logger.log("Invalid day of year: " + day);
            }
        }
        return result;
    }

    @Override
    public final Object apply(Object input) {
        int kind = this.mode;
        Recurrence recurrence = this.owner;
        switch (kind) {
            case 0: {
                ArrayList candidates = new ArrayList<>();
                ((TimeFieldFilter) recurrence).values.forEach(new TimeFieldConsumer(this, (Temporal) input, candidates, 0));
                return candidates;
            }
            case 1: {
                ArrayList candidates = new ArrayList<>();
                ((TimeFieldFilter) recurrence).values.forEach(new TimeFieldConsumer(this, (Temporal) input, candidates, 1));
                return candidates;
            }
            case 2: {
                ArrayList candidates = new ArrayList<>();
                ((TimeFieldFilter) recurrence).values.forEach(new TimeFieldConsumer(this, (Temporal) input, candidates, 2));
                return candidates;
            }
            default:
                return dayOfYearDates((Temporal) input);
        }
    }
}
