package unnamed;

public final class TzUrlProperty extends NamedDefinition implements PropertyFactory{

    public TzUrlProperty() {
        super("TZURL");
    }

    /**
     * Each call builds a new CalendarScaleProperty and stores the text through setValue.
     */
    @Override
    public Property create(final ParameterList categoryList, final String value) {
        final CalendarScaleProperty property = new CalendarScaleProperty("TZURL", categoryList, 2);
        property.setValue(value);
        return property;
    }
}
