/*
 * Registers the name RESOURCE-TYPE; j builds a tv of that name from the parameters and stores the
 * value in its f field.
 */
package unnamed;

/**
 * Factory for RESOURCE-TYPE properties.
 */
public final class ResourceTypeProperty extends NamedDefinition implements PropertyFactory {

    public ResourceTypeProperty() {
        super("RESOURCE-TYPE");
    }

    @Override
    public final Property j(dy parameters, String value) {
        tv property = new tv("RESOURCE-TYPE", parameters, 2);
        property.f = value;
        return property;
    }
}
