/*
 * ValueFactory registered under the given names that wraps each input string in a new TextNode.
 */
package unnamed;

public final class TextNodeFactory extends NamedDefinition implements ValueFactory {

    @Override
    public final Node create(String input) {
        return new TextNode(input);
    }

    public TextNodeFactory(String[] names) {
        super(names);
    }
}
