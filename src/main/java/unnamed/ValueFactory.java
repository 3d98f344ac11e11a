/*
 * Named factory, registered under the names given to its constructor, whose create wraps any value
 * in a new FormatTypeProperty.
 */
package unnamed;

public final class ValueFactory extends NamedDefinition implements ValueFactory2 {
    public ValueFactory(String[] names) {
        super(names);
    }

    @Override
    public final RecurrenceParameter create(String value) {
        return new FormatTypeProperty(value);
    }
}
