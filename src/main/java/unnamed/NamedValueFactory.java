package unnamed;

/**
 * Defined under the given names, it wraps each input string in a TypedText node of kind 5.
 */
public final class NamedValueFactory extends NamedDefinition implements ValueFactory2 {
    @Override
    public final Node create(String str) {
        return new TypedText(5, str);
    }

    public NamedValueFactory(String[] strArr) {
        super(strArr);
    }
}
