/*
 * The PRIORITY property, with shared constants for levels 0, 1, 5 and 9. The name-only super
 * constructor gives every instance kind 1, so getValueType reports a PriorityFactory.
 */
package unnamed;

/**
 * The PRIORITY property; its value cannot be set from text.
 */
public final class Priority extends PercentCompleteProperty implements ReadOnlyValue
{

    public static final Priority UNDEFINED = new Priority(0);

    public static final Priority HIGH = new Priority(1);

    public static final Priority MEDIUM = new Priority(5);

    public static final Priority LOW = new Priority(9);

    public Priority(final int value)
    {
        super("PRIORITY");
        this.value = value;
    }

    @Override
    public final void setValue(final String value)
    {
        // Runs the ReadOnlyValue default first; if that returns normally, throw null raises
        // NullPointerException, so text never reaches the stored value.
        ReadOnlyValue.super.setValue(value);
        throw null;
    }
}
