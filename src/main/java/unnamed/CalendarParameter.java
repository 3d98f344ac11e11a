/*
 * Represents one calendar parameter whose name and value type depend on an integer kind: 1 is DIR,
 * 2 is SENT-BY, 3 is DISPLAY and any other value is ALTREP. Kind 3 parses a comma list of DISPLAY
 * values into an unmodifiable set. Every other kind parses the unquoted text as a URI. getValue
 * turns the stored value back into text by the same kind.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Parameter holding a URI (ALTREP, DIR, SENT-BY) or a set of DISPLAY values. */
public final class CalendarParameter extends RecurrenceParameter implements ParameterValue {
    /**
     * Set once in the constructor. It fixes both the name passed to the superclass and the type of
     * value: a Set for 3, a URI otherwise.
     */
    public final int kind;
    public final Object value;

    public CalendarParameter(int kind, String str) {
        super(nameFor(kind));
        this.kind = kind;
        value = valueFor(kind, str);
    }

    private static String nameFor(int kind) {
        switch (kind) {
            case 1: return "DIR";
            case 2: return "SENT-BY";
            case 3: return "DISPLAY";
            default: break;
        }
        return "ALTREP";
    }

    private static Object valueFor(int kind, String str) {
        if (kind == 3) {
            // Splits on commas along with any surrounding whitespace, so "A , B" gives ["A", "B"].
            var values = str.split("\\s*,\\s*");
            for (var value : values) {
                try {
                    // Each value must name an ImageType constant. A value that fails that check is
                    // let through only if it starts with X-; anything else rethrows the exception.
                    ParameterBase.requireEnumValue(ImageType.class, value, "DISPLAY");
                } catch (IllegalArgumentException e) {
                    // Experimental values are accepted without validation
                    if (!value.startsWith("X-")) throw e;
                }
            }
            // The set drops duplicates, so "A,A" keeps one entry, and the input order is not kept.
            return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(values)));
        }
        try {
            return UriParser.parse(StringUtils.stripQuotes(str));
        } catch (URISyntaxException e) {
            // A syntax error goes to Logger3.rethrow; the value is null only if that call returns.
            Logger3.rethrow(e);
        }
        return null;
    }

    @Override
    public String getValue() {
        var kind = this.kind;
        var value = this.value;
        switch (kind) {
            case 1: return StringUtils.nullToEmpty((URI) value);
            case 2: return StringUtils.nullToEmpty((URI) value);
            // Joins with a bare comma. Because the values come from a HashSet, they come back in
            // no fixed order.
            case 3: return String.join(",", (Set<String>) value);
            case 0: return StringUtils.nullToEmpty((URI) value);
            default: break;
        }
        // Kinds 0, 1, 2 and any other value all render the URI through nullToEmpty.
        return StringUtils.nullToEmpty((URI) value);
    }
}
