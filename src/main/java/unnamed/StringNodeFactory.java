/*
 * Turns each string value into a TypedText node with first argument 0, passing names to
 * NamedDefinition.
 */
package unnamed;

public final class StringNodeFactory extends NamedDefinition implements ValueFactory2 {

    public StringNodeFactory(String[] names) {
        super(names);
    }

    @Override
    public Node create(String value) {
        return new TypedText(0, value);
    }
}
