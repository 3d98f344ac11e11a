// Stand-in for the factory the copied TextProperty names, a text property whose name no file gives: builds a TextProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class TextValueFactory extends NamedDefinition implements PropertyFactory {
    public TextValueFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        TextProperty property = new TextProperty(names.get(0), parameters);
        property.setValue(value);
        return property;
    }
}
