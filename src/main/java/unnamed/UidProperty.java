/*
 * Factory for UID properties; each create call wraps the given parameters and value in a new
 * TypedTextProperty.
 */
package unnamed;

public final class UidProperty extends NamedDefinition implements PropertyFactory {
    public UidProperty() {
        super(new String[]{"UID"});
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        TypedTextProperty property = new TypedTextProperty("UID", parameters, 0);
        property.value = value;
        return property;
    }
}
