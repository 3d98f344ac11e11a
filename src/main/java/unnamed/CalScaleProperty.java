/*
 * Builds CALSCALE properties: GREGORIAN in any letter case with no parameters returns the shared
 * CalScaleConstants.GREGORIAN, and anything else gets a new CalendarScaleProperty holding the raw
 * value.
 */
package unnamed;

public final class CalScaleProperty extends NamedDefinition implements PropertyFactory {


    public CalScaleProperty() {
        super("CALSCALE");
    }

    @Override
    public final Property create(ParameterList properties, String value) {
        if (properties.items.isEmpty() && "GREGORIAN".equalsIgnoreCase(value)) {
            return CalScaleConstants.GREGORIAN;
        }
        final CalendarScaleProperty prop = new CalendarScaleProperty("CALSCALE", properties,0);
        prop.value = value;

        return prop;
    }

}
