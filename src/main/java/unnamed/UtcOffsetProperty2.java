/*
 * Property holding a UTC offset. setValue parses text with ZoneOffset.of and wraps the result in a
 * ZoneOffsetAdapter. getValue renders it back, or returns an empty string while no offset is set.
 */
package unnamed;

import java.time.ZoneOffset;
import net.fortuna.ical4j.model.ZoneOffsetAdapter;

public final class UtcOffsetProperty2 extends Property
{
    public ZoneOffsetAdapter offset;

    public UtcOffsetProperty2(final String s) {
        super(s);
    }

    public UtcOffsetProperty2(final String s, final ParameterList list) {
        super(s, list);
    }

    @Override
    public final PropertyFactory getValueType() {
        return new TzOffsetToPropertyFactory();
    }

    @Override
    public final String getValue() {
        final ZoneOffsetAdapter offset = this.offset;
        String string;
        if (offset != null) {
            string = offset.toString();
        }
        else {
            string = "";
        }
        return string;
    }

    @Override
    public final void setValue(final String s) {
        // ZoneOffset.of accepts forms like +02, +0230 or +02:30:00 and throws DateTimeException
        // otherwise, leaving the old offset in place.
        this.offset = new ZoneOffsetAdapter(ZoneOffset.of(s));
    }
}
