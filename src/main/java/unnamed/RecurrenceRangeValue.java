/*
 * Holds a RANGE parameter value with its quotes stripped. The two static instances cover the two
 * values accepted when the value check runs.
 */
package unnamed;

public final class RecurrenceRangeValue extends RecurrenceParameter implements ParameterValue {

    public static final RecurrenceRangeValue THIS_AND_PRIOR = new RecurrenceRangeValue("THISANDPRIOR");

    public static final RecurrenceRangeValue THIS_AND_FUTURE = new RecurrenceRangeValue("THISANDFUTURE");

    public final String value;

    public RecurrenceRangeValue(String anRange) {

        super("RANGE");

        this.value = StringUtils.stripQuotes(anRange);

        // The value check is skipped when the ical4j.compatibility.notes hint is enabled, so any
        // text is then accepted. Otherwise a value such as "THISANDNEXT" fails.
        if (!ParsingHints.isEnabled("ical4j.compatibility.notes")
                && !"THISANDPRIOR".equals(this.value)
                && !"THISANDFUTURE".equals(this.value)) {

            String message = HashUtils.join("Invalid value [", this.value, "]");

            Requirements.error(message);

            throw null;
        }
    }

    @Override
    public final String getValue() {

        return this.value;
    }
}
