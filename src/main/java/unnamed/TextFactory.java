/*
 * Value factory that passes each text to a new TextValue built with type 2.
 */
package unnamed;

public final class TextFactory extends NamedDefinition implements ValueFactory2
{

    public TextFactory(final String[] array) {
        super(array);
    }

    @Override
    public final RecurrenceParameter create(final String s) {
        return new TextValue(2, s);
    }
}
