/*
 * Factory registered under the given names that wraps each string in a new TypedText.
 */
package unnamed;

public final class PropertyNamesFactory extends NamedDefinition implements ValueFactory2 {
    public PropertyNamesFactory(String[] names) {
        super(names);
    }

    @Override
    public final Node create(String str) {
        return new TypedText(3, str);
    }
}
