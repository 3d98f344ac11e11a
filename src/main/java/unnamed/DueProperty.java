/*
 * Factory for DUE properties: create builds an EndDateProperty named DUE with the given parameters
 * and passes the text through its setValue.
 */
package unnamed;

public final class DueProperty extends NamedDefinition implements PropertyFactory {
    public DueProperty() {
        super("DUE");
    }

    @Override
    public final Property create(ParameterList categoryList, String value) {
        DateTimeProperty dateTimeProperty = new EndDateProperty("DUE", categoryList, 1);
        dateTimeProperty.setValue(value);
        return dateTimeProperty;
    }
}
