// Stand-in for ical4j's LOCATION-TYPE property (kind 1) that the copied LocationTypePropertyFactory builds: its text as given.
package unnamed;

public final class IntegerProperty extends PlainTextPropertyBase {
    public IntegerProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters, kind);
    }

    @Override
    public PropertyFactory getValueType() {
        return new LocationTypePropertyFactory();
    }
}
