/*
 * Factory registered for the STREET-ADDRESS name; each create call builds a new ValueProperty from
 * the given parameters and raw value.
 */
package unnamed;

public final class StreetAddressProperty extends NamedDefinition implements PropertyFactory {
    public StreetAddressProperty() {
        super(new String[]{"STREET-ADDRESS"});
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        ValueProperty property = new ValueProperty("STREET-ADDRESS", parameters, 2);
        property.value = value;
        return property;
    }
}
