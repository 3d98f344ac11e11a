// Stand-in for ical4j's Completed.Factory, which the copied CompletedStatus (COMPLETED) names as its factory.
package unnamed;

public final class CompletedFactory extends NamedDefinition implements PropertyFactory {
    public CompletedFactory() {
        super("COMPLETED");
    }

    @Override
    public Property create(ParameterList parameters, String value) {
        CompletedStatus property = new CompletedStatus("COMPLETED", parameters, ValueDataTypes.DEFAULT_CATEGORY, ParameterTypes.DEFAULT);
        property.setValue(value);
        return property;
    }
}
