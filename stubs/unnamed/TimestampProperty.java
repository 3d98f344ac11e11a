// Stand-in for ical4j's LAST-MODIFIED property (kind 0) that the copied LastModifiedPropertyFactory builds: a UTC date-time.
package unnamed;

public final class TimestampProperty extends DateTimeProperty implements UtcProperty {
    public final int kind;

    public TimestampProperty(String name, ParameterList parameters, ValueDataTypes format, ParameterTypes valueType, int kind) {
        super(name, parameters, format, valueType);
        this.kind = kind;
    }

    @Override
    public PropertyFactory getValueType() {
        return new LastModifiedPropertyFactory();
    }
}
