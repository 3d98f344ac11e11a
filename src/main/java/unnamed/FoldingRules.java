package unnamed;

/**
 * Line markers counted by CalendarParser.parseCalendar before parsing: every component start, and
 * the starts of the events and to-dos among them.
 */
public final class FoldingRules {
    public static final String MARKER = "BEGIN:";
    public static final String NESTED_MARKER = "BEGIN:VEVENT";
    public static final String ALT_NESTED_MARKER = "BEGIN:VTODO";

    private FoldingRules() {
    }

    /**
     * True when the line bytes[start, end) begins with the ASCII marker.
     */
    public static boolean regionMatches(byte[] bytes, int start, int end, String marker, boolean ignoreCase) {
        if (end - start < marker.length()) {
            return false;
        }
        for (int i = 0; i < marker.length(); i++) {
            char actual = (char) (bytes[start + i] & 0xff);
            char expected = marker.charAt(i);
            if (actual != expected && !(ignoreCase && Character.toUpperCase(actual) == Character.toUpperCase(expected))) {
                return false;
            }
        }
        return true;
    }
}
