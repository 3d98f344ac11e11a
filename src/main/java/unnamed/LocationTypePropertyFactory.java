package unnamed;

public final class LocationTypePropertyFactory extends NamedDefinition implements PropertyFactory {
    public LocationTypePropertyFactory() {
        super("LOCATION-TYPE");
    }

    @Override
    public final Property create(ParameterList directiveSet, String representation) {
        // Builds a LOCATION-TYPE property and hands the raw text to setValue to be stored.
        IntegerProperty property = new IntegerProperty("LOCATION-TYPE", directiveSet, 1);
        property.setValue(representation);
        return property;
    }
}
