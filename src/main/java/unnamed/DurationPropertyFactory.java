package unnamed;

public final class DurationPropertyFactory extends NamedDefinition implements PropertyFactory {
    public DurationPropertyFactory() {
        super("DURATION");
    }

    /**
     * Registered under DURATION. The raw text is parsed by setValue, so invalid input fails
     * here.
     */
    @Override
    public final Property create(ParameterList categoryList, String str) {
        DurationProperty durationProperty = new DurationProperty("DURATION", categoryList);
        durationProperty.setValue(str);
        return durationProperty;
    }
}
