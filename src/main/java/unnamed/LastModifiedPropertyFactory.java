package unnamed;

public final class LastModifiedPropertyFactory extends NamedDefinition implements PropertyFactory {
    public LastModifiedPropertyFactory() {
        super("LAST-MODIFIED");
    }

    @Override
    public final Property create(ParameterList directiveSet, String representation) {
        DateTimeProperty property = new TimestampProperty("LAST-MODIFIED", directiveSet, ValueDataTypes.DATE_TIME, ParameterTypes.DEFAULT, 0);
        // The raw text goes through setValue, so any parsing or rejection happens there rather
        // than in this factory.
        property.setValue(representation);
        return property;
    }
}
