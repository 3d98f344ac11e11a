// Stand-in for the date helpers of ical4j's recurrence expansion rules (package-private in the jar), called as Recurrence.* by the copied rule lambdas.
package unnamed;

import java.time.DayOfWeek;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;

public final class ExpansionRules {
    public static DayOfWeek dayOfWeekOf(Temporal temporal) {
        return DayOfWeek.from(temporal);
    }

    public static Temporal withField(Temporal temporal, ChronoField field, int value) {
        return temporal.with(field, value);
    }
}
