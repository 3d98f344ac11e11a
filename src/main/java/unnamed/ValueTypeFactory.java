/*
 * Value factory whose kind, fixed at construction, picks the product: kind 0 gives a StringValue,
 * kind 1 a TypedValueProperty of type 0, and any other kind one of type 1.
 */
package unnamed;

public final class ValueTypeFactory extends NamedDefinition implements ValueFactory2 {
    public final int kind;

    public ValueTypeFactory(int kind, String[] names) {
        super(names);
        this.kind = kind;
    }

    @Override
    public RecurrenceParameter create(String value) {
        switch (this.kind) {
            case 0:
                return new StringValue(1, value);

            case 1:
                return new TypedValueProperty(0, value);

            default:
                return new TypedValueProperty(1, value);
        }
    }
}
