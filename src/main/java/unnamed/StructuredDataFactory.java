/*
 * Creates STRUCTURED-DATA properties: create wraps the given parameter list in a new property of
 * that name and sets its value from the text.
 */
package unnamed;

public final class StructuredDataFactory extends NamedDefinition implements PropertyFactory {

    public StructuredDataFactory() {
        super("STRUCTURED-DATA");
    }

    @Override
    public Property create(ParameterList id, String value) {
        StructuredDataProperty property = new StructuredDataProperty("STRUCTURED-DATA", id);
        property.setValue(value);
        return property;
    }
}
