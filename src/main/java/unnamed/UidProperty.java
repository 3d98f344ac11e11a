package unnamed;

/**
 * Every call returns a new UidValue that holds the raw value.
 */
public final class UidProperty extends NamedDefinition implements PropertyFactory {
    public UidProperty() {
        super(new String[]{"UID"});
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        UidValue property = new UidValue("UID", parameters, 0);
        property.value = value;
        return property;
    }
}
