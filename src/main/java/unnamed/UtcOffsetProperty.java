/*
 * Property holding a UTC offset. setValue parses text with ZoneOffset.of into a ZoneOffsetAdapter,
 * and getValue formats it back, returning an empty string before any value has been set.
 */
package unnamed;

import java.time.ZoneOffset;
import net.fortuna.ical4j.model.ZoneOffsetAdapter;

public final class UtcOffsetProperty extends Property {
    public ZoneOffsetAdapter offset;

    public UtcOffsetProperty(String name) {
        super(name);
    }

    public UtcOffsetProperty(String name, ParameterList categoryList) {
        super(name, categoryList);
    }

    @Override
    public final void setValue(String value) {
        // ZoneOffset.of accepts forms such as Z or +05:30 and throws DateTimeException on text it
        // cannot parse, such as +25:00; in that case the previous offset is kept.
        this.offset = new ZoneOffsetAdapter(ZoneOffset.of(value));
    }

    @Override
    public final String getValue() {
        ZoneOffsetAdapter utcOffset = this.offset;
        if (utcOffset != null) {
            return utcOffset.toString();
        }
        return "";
    }

    @Override
    public final PropertyFactory getValueType() {
        return new DefaultParameterFactory();
    }
}
