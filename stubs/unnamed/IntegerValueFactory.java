// Stand-in for the factory the copied PercentCompleteProperty names for its kind 2, an integer property whose name no file gives: builds a kind-2 PercentCompleteProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class IntegerValueFactory extends NamedDefinition implements PropertyFactory {
    public IntegerValueFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        PercentCompleteProperty property = new PercentCompleteProperty(names.get(0), parameters, 2);
        property.setValue(value);
        return property;
    }
}
