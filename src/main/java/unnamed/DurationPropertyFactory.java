package unnamed;

public final class DurationPropertyFactory extends NamedDefinition implements PropertyFactory {
    public DurationPropertyFactory() {
        super("DURATION");
    }

    /**
     * Registered under DURATION. The raw text is parsed by assignValue, so invalid input fails
     * here.
     */
    @Override
    public final Property create(CategoryList categoryList, String str) {
        DurationProperty durationProperty = new DurationProperty("DURATION", categoryList);
        durationProperty.assignValue(str);
        return durationProperty;
    }
}
