/*
 * Consumer for time-of-day expansion: each accepted int sets one field on the fixed temporal and
 * appends the result to the shared list, giving one date per value.
 */
package unnamed;

import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

public final class TimeFieldConsumer implements Consumer
{
    @Override
    public final void accept(final Object o) {
        // n picks the field: 0 sets HOUR_OF_DAY, 1 MINUTE_OF_HOUR, any other value
        // SECOND_OF_MINUTE. For example values 9 and 17 with n 0 add two dates, at hours 9 and 17.
        switch (n) {
            default: {
                this.expandDates.add(ExpansionRules.withField(temporal, ChronoField.SECOND_OF_MINUTE, (int)o));
                break;
            }
            case 1: {
                this.expandDates.add(ExpansionRules.withField(temporal, ChronoField.MINUTE_OF_HOUR, (int)o));
                break;
            }
            case 0: {
                this.expandDates.add(ExpansionRules.withField(temporal, ChronoField.HOUR_OF_DAY, (int)o));
                break;
            }
        }
    }
    
    public final int n;
    public final Temporal temporal;
    public final ArrayList expandDates;
    
    public TimeFieldConsumer(final Function function, final Temporal temporal, final ArrayList expandDates, final int n) {
        super();
        this.n = n;
        this.temporal = temporal;
        this.expandDates = expandDates;
    }
}
