// Stand-in for ical4j's LOCATION-TYPE property (kind 1) that the copied LocationTypePropertyFactory builds: its text as given.
package unnamed;

public final class IntegerProperty extends Property {
    public final int kind;
    public String value;

    public IntegerProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters);
        this.kind = kind;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public PropertyFactory getValueType() {
        return new LocationTypePropertyFactory();
    }
}
