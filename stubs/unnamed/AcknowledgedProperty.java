// Stand-in for ical4j's ACKNOWLEDGED property that the copied AcknowledgedStatus factory builds: a UTC date-time.
package unnamed;

public final class AcknowledgedProperty extends DateTimeProperty implements UtcProperty {
    public final int kind;

    public AcknowledgedProperty(String name, ParameterList parameters, ValueDataTypes format, ParameterTypes valueType, int kind) {
        super(name, parameters, format, valueType);
        this.kind = kind;
    }

    @Override
    public PropertyFactory getValueType() {
        return new AcknowledgedStatus();
    }
}
