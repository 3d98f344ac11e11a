// Stand-in for the factory the copied KindedProperty names for its kind 1, a text property whose name no file gives: builds a kind-1 KindedProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class TextPropertyFactory extends NamedDefinition implements PropertyFactory {
    public TextPropertyFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        KindedProperty property = new KindedProperty(names.get(0), parameters, 1);
        property.setValue(value);
        return property;
    }
}
