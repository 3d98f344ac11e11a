/*
 * An integer-valued property whose kind picks the factory from getValueType: 0 gives
 * PercentCompleteFactory, 1 PriorityFactory, any other value IntegerValueFactory. The no-argument
 * constructor makes PERCENT-COMPLETE with kind 0 and value 100, while the name-only constructor
 * uses kind 1 and leaves the value at 0. Text is parsed on set and written back in decimal on get.
 */
package unnamed;

public class PercentCompleteProperty extends Property
{
    public final int kind;
    public int       value;

    public PercentCompleteProperty(final String name, final ParameterList categoryList, final int flag)
    {
        super(name, categoryList);
        kind = flag;
    }

    public PercentCompleteProperty(final String name)
    {
        super(name);
        kind = 1;
    }

    public PercentCompleteProperty()
    {
        super("PERCENT-COMPLETE");
        kind = 0;
        value = 100;
    }

    @Override
    public void setValue(final String value)
    {
        // All three branches do the same work; kind matters only in getValueType.
        switch (kind)
        {
            case 0:
                // Integer.parseInt throws NumberFormatException for text such as "50%", and the
                // old value stays in place.
                this.value = Integer.parseInt(value);
                break;
            case 1:
                this.value = Integer.parseInt(value);
                break;
            default:
                this.value = Integer.parseInt(value);
        }
    }

    @Override
    public final String getValue()
    {
        switch (kind)
        {
            case 0:
                // Example: a value of 100 gives "100".
                return String.valueOf(value);
            case 1:
                return String.valueOf(value);
            default:
                return String.valueOf(value);
        }
    }

    @Override
    public final PropertyFactory getValueType()
    {
        switch (kind)
        {
            case 0:
                return new PercentCompleteFactory();
            case 1:
                return new PriorityFactory();
            default:
                return new IntegerValueFactory();
        }
    }
}
