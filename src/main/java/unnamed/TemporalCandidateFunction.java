/*
 * Expands one Temporal into the candidate dates a recurrence allows, with caseIndex choosing the
 * span: 0 tests only the given date, 1 its month, 2 its week, and any other value its year. For
 * the wider spans, every day is generated and kept when some entry of context.dates, mapped
 * through ConversionFunction(1), satisfies a DayOfWeekPredicate built for that day and case.
 */
package unnamed;

import java.time.Month;
import java.time.Year;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Function;

public final class TemporalCandidateFunction implements Function {

    public final TemporalRecurrence context;
    public final int caseIndex;

    public TemporalCandidateFunction(TemporalRecurrence context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
    }

    @Override
    public final Object apply(Object o) {

        Temporal start;
        switch (this.caseIndex) {
            case 0:
                start = (Temporal)o;
                // Case 0 returns a one-element list when the date's weekday, as a WeekDays value,
                // is in context.dates, and an empty list otherwise.
                return context.dates.contains(WeekDays.of(Recurrence.dayOfWeek(start))) ? Collections.singletonList(start) : Collections.EMPTY_LIST;
            case 1: {
                start = (Temporal)o;
                ArrayList l = new ArrayList();
                // Month length depends on the year: February 2024 yields days 1 to 29, while
                // February 2023 yields only 1 to 28.
                Month month = Month.of(Recurrence.monthOf(start).monthNumber);
                int n = Recurrence.get(start, ChronoField.YEAR);
                boolean leap = Year.isLeap(n);
                for (int i = 1; i <= month.length(leap); ++i) {
                    Temporal t = Recurrence.with(start, ChronoField.DAY_OF_MONTH, i);
                    if (context.dates.parallelStream().map(new ConversionFunction(1)).anyMatch(new DayOfWeekPredicate(this, t, 0))) {
                        l.add(t);
                    }
                }
                return l;
            }
            case 2: {
                start = (Temporal)o;
                ArrayList temporals = new ArrayList();
                for (int i = 1; i <= 7; ++i) {
                    // Day-of-week values 1 to 7 follow context.weekFields, so the week starts on
                    // that field's first day rather than always on Monday.
                    Temporal t = Recurrence.with(start, ((WeekFields) context.weekFields).dayOfWeek(), i);

                    if (context.dates.parallelStream().
                            map(new ConversionFunction(1)).
                            anyMatch(new DayOfWeekPredicate(this, t, 1))) {
                        temporals.add(t);
                    }
                }
                return temporals;
            }
            default: {
                start = (Temporal)o;

                ArrayList list = new ArrayList();
                int n = Recurrence.get(start, ChronoField.YEAR);
                Year year = Year.of(n);
                final int i = 1;
                // Year.length gives 365 or 366, so a leap year such as 2024 scans one extra day.
                for (int days = year.length(), k = i; k <= days; ++k) {
                    Temporal t = Recurrence.with(start, ChronoField.DAY_OF_YEAR, k);
                    if (context.dates.parallelStream().map(new ConversionFunction(1)).anyMatch(new DayOfWeekPredicate(this, t, 2))) {
                        list.add(t);
                    }
                }
                return list;
            }
        }
    }
}
