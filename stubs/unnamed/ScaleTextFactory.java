// Stand-in for the factory the copied CalendarScaleProperty makes for its variant 1, a text property whose name no file gives (the copy calls it TextProperty, the name the build holds for the 2-argument text property): builds a variant-1 CalendarScaleProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class ScaleTextFactory extends NamedDefinition implements PropertyFactory {
    public ScaleTextFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        CalendarScaleProperty property = new CalendarScaleProperty(names.get(0), parameters, 1);
        property.setValue(value);
        return property;
    }
}
