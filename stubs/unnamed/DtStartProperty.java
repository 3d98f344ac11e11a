// Stand-in for ical4j's DTSTART property that the copied DtStartFactory builds: a date or date-time, in the TZID zone if any.
package unnamed;

public final class DtStartProperty extends DateTimeProperty {
    public DtStartProperty(String name, ParameterList parameters) {
        super(name, parameters);
    }

    @Override
    public PropertyFactory getValueType() {
        return new DtStartFactory();
    }
}
