/*
 * Property factory for STYLED-DESCRIPTION: create builds a GroupedTextField with the given
 * parameters and passes the raw value through its setValue.
 */
package unnamed;

public final class StyledDescriptionProperty extends InsensitiveName implements PropertyFactory {
    public StyledDescriptionProperty() {
        super("STYLED-DESCRIPTION");
    }

    @Override
    public final Property create(ParameterList parameters, String value) {
        GroupedTextField property = new GroupedTextField("STYLED-DESCRIPTION", parameters, 2);
        property.setValue(value);
        return property;
    }
}
