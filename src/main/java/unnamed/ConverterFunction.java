/*
 * Function whose behaviour is chosen by kind. Kind 0 treats data as a ZoneId and converts a
 * ZonedTimeSource's epoch millis into that zone. Other kinds treat data as FormatSettings and
 * format an Interval by its value type.
 */
package unnamed;

import java.io.Serializable;
import java.time.ZoneId;
import java.util.function.Function;

/**
 * Summary: Function applying one of two conversions, selected by kind, with the stored data as context.
 */
public final class ConverterFunction implements Function {
    public final int kind;

    public final Serializable data;

    public ConverterFunction(int kind, Serializable data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0 -> {
                ZoneId zoneId = (ZoneId) this.data;
                ZonedTimeSource timeSource = (ZonedTimeSource) object;
                return timeSource.convertTo(timeSource.epochMillis(), zoneId);
            }
            // Every kind other than 0 takes this branch, so data must then be a FormatSettings or
            // the cast fails.
            default -> {
                FormatSettings settings = (FormatSettings) this.data;
                Interval interval = (Interval) object;
                return interval.format(settings.valueType);
            }
        }
    }
}
