// Stand-in for the factory the copied ParsedSource names, a property whose name no file gives: builds a ParsedSource under the name it is made with (made with none, it cannot build).
package unnamed;

public final class ParsedSourceFactory extends NamedDefinition implements PropertyFactory {
    public ParsedSourceFactory(String... names) {
        super(names);
    }

    /** Builds the property under the first name this factory was made with. */
    @Override
    public Property create(ParameterList parameters, String value) {
        ParsedSource property = new ParsedSource(names.get(0), parameters);
        property.setValue(value);
        return property;
    }
}
