// Stand-in for ical4j's VALUE parameter (Value) under the copy's name: the value types the copied properties name, and any other text.
package unnamed;

public final class ParameterTypes extends RecurrenceParameter {
    public static final ParameterTypes DATE = new ParameterTypes("DATE");
    public static final ParameterTypes DATE_TIME = new ParameterTypes("DATE-TIME");
    public static final ParameterTypes URI = new ParameterTypes("URI");
    /** The default VALUE type of the date-time properties that name it. */
    public static final ParameterTypes DEFAULT = DATE_TIME;

    public final String value;

    public ParameterTypes(String value) {
        super("VALUE");
        this.value = StringUtils.stripQuotes(value);
    }

    @Override
    public String getValue() {
        return value;
    }
}
