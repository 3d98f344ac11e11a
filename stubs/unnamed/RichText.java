// Stand-in for the factory the copied DescriptionProperty names for its type 2, a text property whose name no file gives: builds a type-2 DescriptionProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class RichText extends NamedDefinition implements PropertyFactory {
    public RichText(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        DescriptionProperty property = new DescriptionProperty(names.get(0), parameters, 2);
        property.setValue(value);
        return property;
    }
}
