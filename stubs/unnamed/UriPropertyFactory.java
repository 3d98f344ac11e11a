// Stand-in for the factory the copied UriProperty names, a URI-or-text property whose name no file gives: builds a UriProperty under the name it is made with (made with none, it cannot build).
package unnamed;

public final class UriPropertyFactory extends NamedDefinition implements PropertyFactory {
    public UriPropertyFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        UriProperty property = new UriProperty(names.get(0), parameters);
        property.setValue(value);
        return property;
    }
}
