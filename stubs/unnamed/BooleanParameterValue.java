// Stand-in for ical4j's Rsvp parameter (RSVP) that the copied BooleanProperty factory builds: a boolean value.
package unnamed;

public final class BooleanParameterValue extends RecurrenceParameter {
    public static final BooleanParameterValue TRUE_VALUE = new BooleanParameterValue("TRUE");
    public static final BooleanParameterValue FALSE_VALUE = new BooleanParameterValue("FALSE");

    public final boolean value;

    public BooleanParameterValue(String value) {
        super("RSVP");
        this.value = Boolean.parseBoolean(StringUtils.stripQuotes(value));
    }

    @Override
    public String getValue() {
        return value ? "TRUE" : "FALSE";
    }
}
