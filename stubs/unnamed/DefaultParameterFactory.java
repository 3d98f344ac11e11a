// Stand-in for the factory the copied UtcOffsetProperty names, a UTC-offset property whose name no file gives: builds a UtcOffsetProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class DefaultParameterFactory extends NamedDefinition implements PropertyFactory {
    public DefaultParameterFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        UtcOffsetProperty property = new UtcOffsetProperty(names.get(0), parameters);
        property.setValue(value);
        return property;
    }
}
