/*
 * Filters a list of temporals against a day list. With no days, the input passes through
 * unchanged. For a yearly frequency, each temporal is expanded by a day-of-year function.
 * Otherwise, a temporal is kept only when its day-of-year value is in the list.
 */
package unnamed;

import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

public final class DayFilter extends Recurrence {

    public final transient ClassLogger LOGGER = LoggerFactory.getLogger(DayFilter.class);

    public final List days;

    public DayFilter(DayList days, RecurrenceFrequency frequency) {
        super(frequency);
        this.days = days;
    }

    @Override
    public final Object apply(Object input) {

        return this.filter((List<Temporal>) input);
    }

    public final List filter(final List series) {

        List list = this.days;

        if (list.isEmpty()) {

            return series;
        }

        List result = new ArrayList();

        Iterator<Temporal> iterator = series.iterator();

        while (iterator.hasNext()) {

            Temporal t = iterator.next();

            if (this.frequency == RecurrenceFrequency.YEARLY) {

                result.addAll(new DayOfYearFunction(this, 3).expand(t));
            } else {

                // The check uses List.contains, so it relies on equals. The list's elements must
                // be of the same type as the value that fieldValue returns, or nothing will match.
                Optional<Temporal> optional = (list.contains(Recurrence.fieldValue(t, ChronoField.DAY_OF_YEAR)) ? Optional.of(t) : Optional.empty());

                optional.ifPresent(new AddToListConsumer(0, result));
            }
        }

        return result;
    }
}
