package unnamed;

public final class LastModifiedPropertyFactory extends NamedDefinition implements PropertyFactory {
    public LastModifiedPropertyFactory() {
        super("LAST-MODIFIED");
    }

    @Override
    public final Property create(CategoryList directiveSet, String representation) {
        DateTimeProperty property = new TimestampProperty("LAST-MODIFIED", directiveSet, ValueDataTypes.DATE_TIME, ParameterTypes.DEFAULT, 0);
        // The raw text goes through assignValue, so any parsing or rejection happens there rather
        // than in this factory.
        property.assignValue(representation);
        return property;
    }
}
