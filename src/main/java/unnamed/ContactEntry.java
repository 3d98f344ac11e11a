/*
 * Property factory registered under CONTACT. create builds a LocationProperty named CONTACT with
 * the given parameters and stores the raw value on it.
 */
package unnamed;

/**
 * Summary: Factory for CONTACT properties.
 */
public final class ContactEntry extends NamedDefinition implements PropertyFactory {
    public ContactEntry() {
        super("CONTACT");
    }

    @Override
    public final Property create(ParameterList params, String value) {
        LocationProperty property = new LocationProperty("CONTACT", params, 1);
        property.value = value;
        return property;
    }
}
