// Stand-in for ical4j's Description.Factory, which the copied DescriptionProperty names for its type 0 (DESCRIPTION).
package unnamed;

public final class DescriptionFactory extends NamedDefinition implements PropertyFactory {
    public DescriptionFactory() {
        super("DESCRIPTION");
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        DescriptionProperty property = new DescriptionProperty("DESCRIPTION", parameters, 0);
        property.setValue(value);
        return property;
    }
}
