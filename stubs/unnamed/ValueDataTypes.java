// Stand-in for ical4j's CalendarDateFormat under the copy's name: the formats the copied date properties name; hands on to the real class.
package unnamed;

import java.io.Serializable;
import net.fortuna.ical4j.model.CalendarDateFormat;

public final class ValueDataTypes implements Serializable {
    /** Reads any date or date-time form. */
    public static final ValueDataTypes DEFAULT = new ValueDataTypes(CalendarDateFormat.DEFAULT_PARSE_FORMAT);
    /** The names LAST-MODIFIED, ACKNOWLEDGED and COMPLETED give their UTC date-time format. */
    public static final ValueDataTypes DATE_TIME = new ValueDataTypes(CalendarDateFormat.UTC_DATE_TIME_FORMAT);
    public static final ValueDataTypes STRING = DATE_TIME;
    public static final ValueDataTypes DEFAULT_CATEGORY = DATE_TIME;

    public final CalendarDateFormat format;

    public ValueDataTypes(CalendarDateFormat format) {
        this.format = format;
    }
}
