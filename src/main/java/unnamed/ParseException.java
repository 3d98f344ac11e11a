package unnamed;

/**
 * A calendar resource or item the app rejects: unparseable iCalendar, a missing required
 * property, a component that is not where an update expects it. The sync engine records the
 * resource as ICAL_PARSE_FAILED.
 */
public class ParseException extends RuntimeException {
    public ParseException() {
        super();
    }

    /**
     * Throws a ParseException. Callers follow the call with a throw of their own, so the compiler
     * sees the branch end.
     */
    public static void reject() {
        throw new ParseException();
    }
}
