/*
 * Turns any string into a CalendarParameter built with 1 and that value, without parsing it.
 */
package unnamed;

public final class SingleValueParser extends NamedDefinition implements ValueFactory2 {
    public SingleValueParser(String[] names) {
        super(names);
    }

    @Override
    public final RecurrenceParameter create(String value) {
        return new CalendarParameter(1, value);
    }
}
