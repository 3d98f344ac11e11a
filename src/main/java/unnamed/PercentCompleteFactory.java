package unnamed;

public final class PercentCompleteFactory extends NamedDefinition implements PropertyFactory
{
    public PercentCompleteFactory() {
        super("PERCENT-COMPLETE");
    }

    /**
     * Parsing happens in setValue, so a malformed value fails at creation.
     */
    @Override
    public final Property create(final ParameterList list, final String s) {
        final PercentCompleteProperty percentCompleteProperty = new PercentCompleteProperty("PERCENT-COMPLETE", list, 0);
        percentCompleteProperty.setValue(s);
        return percentCompleteProperty;
    }
}
