// Stand-in for ical4j's STREET-ADDRESS property (kind 2) that the copied StreetAddressProperty factory builds: its text as given.
package unnamed;

public final class ValueProperty extends PlainTextPropertyBase {
    public ValueProperty(String name, ParameterList parameters, int kind) {
        super(name, parameters, kind);
    }

    @Override
    public PropertyFactory getValueType() {
        return new StreetAddressProperty();
    }
}
