/*
 * Factory named POSTAL-CODE that builds a DescriptionProperty named POSTAL-CODE from the given
 * parameters, the number 2 and the value.
 */
package unnamed;

public final class PostalCodeProperty extends NamedDefinition implements PropertyFactory {
    public PostalCodeProperty() {
        super("POSTAL-CODE");
    }

    @Override
    public final Property create(ParameterList categoryList, String value) {
        DescriptionProperty propertyPostalCode = new DescriptionProperty("POSTAL-CODE", categoryList, 2);
        propertyPostalCode.value = value;
        return propertyPostalCode;
    }
}
