package unnamed;

public final class TzUrlProperty extends NamedDefinition implements PropertyFactory{

    public TzUrlProperty() {
        super("TZURL");
    }

    /**
     * Each call builds a new UriProperty and stores the text through setValue.
     */
    @Override
    public Property create(final CategoryList categoryList, final String value) {
        final UriProperty property = new UriProperty("TZURL", categoryList, 2);
        property.setValue(value);
        return property;
    }
}
