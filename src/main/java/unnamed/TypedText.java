/*
 * Parameter-like node carrying a type code and text. The int constructor takes the node name from
 * typeName; the two-string constructor takes it from the caller and uses type 8. Quotes are
 * stripped from the text except for types 2 and 3, and type 2 may lose a trailing period under
 * relaxed parsing.
 */
package unnamed;

public final class TypedText extends Node implements ParameterValue
{
    public final int type;
    public final String text;

    public TypedText(final String s, final String s2) {
        super(s);
        this.type = 8;
        this.text = StringUtils.stripQuotes(s2);
    }

    public TypedText(final int type, final String s) {
        super(typeName(type));
        this.type = type;
        String text;
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    text = StringUtils.stripQuotes(s);
                }
                else {
                    text = StringUtils.stripQuotes(s);
                }
            }
            else {
                // Type 3 keeps the text exactly as given, quotes included.
                text = s;
            }
        }
        else if (ParsingHints.isEnabled("ical4j.parsing.relaxed")) {
            // Only one final dot is removed, e.g. "x." becomes "x" and "x.." becomes "x.".
            text = s.replaceFirst("\\.$", "");
        }
        else {
            text = s;
        }
        this.text = text;
    }

    private static String typeName(final int n) {
        String s2;
        // Codes with no case, including 0 and 8, fall back to ABBREV.
        final String s = s2 = "ABBREV";
        switch (n) {
            default: {
                s2 = s;
                break;
            }
            case 2: {
                s2 = "EMAIL";
                break;
            }
            case 3: {
                s2 = "LABEL";
                break;
            }
            case 4: {
                s2 = "LANGUAGE";
                break;
            }
            case 1: {
                s2 = "CN";
                break;
            }
            case 6: {
                s2 = "TYPE";
                break;
            }
            case 5: {
                s2 = "SCHEDULE-STATUS";
                break;
            }
            case 7: {
                s2 = "VVENUE";
                break;
            }
        }
        return s2;
    }

    @Override
    public final String getValue() {
        String s = null;
        // Every branch returns the stored text, so the type does not change the result.
        switch (this.type) {
            default: {
                s = this.text;
                break;
            }
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
            case 1:
            case 0: {
                s = this.text;
                break;
            }
        }
        return s;
    }
}
