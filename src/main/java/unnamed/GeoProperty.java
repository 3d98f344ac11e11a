/*
 * GEO property holding latitude and longitude as BigDecimal. setValue parses a semicolon-separated
 * pair with a strict or relaxed pattern, and getValue writes the two values back joined by ';'.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GeoProperty extends Property
{
    public static final Pattern GEO_PATTERN;
    public static final Pattern GEO_RELAXED_PATTERN;
    public BigDecimal latitude;
    public BigDecimal longitude;

    public GeoProperty(final String s, final ParameterList list) {
        super(s, list);
    }

    @Override
    public final PropertyFactory getValueType() {
        return new GeoPropertyFactory();
    }

    @Override
    public final String getValue() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.latitude);
        sb.append(';');
        sb.append(this.longitude);
        return sb.toString();
    }

    @Override
    public final void setValue(final String s) {
        // Relaxed mode also accepts a backslash before the semicolon, e.g. 37.5\;-122.1 parses
        // like 37.5;-122.1.
        final Matcher matcher = (ParsingHints.isEnabled("ical4j.parsing.relaxed") ? GeoProperty.GEO_RELAXED_PATTERN : GeoProperty.GEO_PATTERN).matcher(s);
        if (matcher.matches()) {
            this.latitude = new BigDecimal(matcher.group(1));
            this.longitude = new BigDecimal(matcher.group(2));
            return;
        }
        // A failed match leaves the previous latitude and longitude unchanged.
        Logger3.illegalArgument("Invalid GEO string");
    }

    static {
        // Each part is an optional sign, digits, then an optional point and digits, so "1."
        // matches but ".5" does not.
        GEO_PATTERN = Pattern.compile("([+-]?[0-9]+\\.?[0-9]*);([+-]?[0-9]+\\.?[0-9]*)");
        GEO_RELAXED_PATTERN = Pattern.compile("([+-]?[0-9]+\\.?[0-9]*)\\\\?;([+-]?[0-9]+\\.?[0-9]*)");
    }
}
