package unnamed;

public final class UrlNodeProperty extends NamedDefinition implements ValueFactory2
{

    /**
     * Every call returns a new TypedText built from the given name.
     */
    @Override
    public final Node create(final String name)
    {
        return new TypedText(4, name);
    }

    public UrlNodeProperty(final String[] names)
    {
        super(names);
    }
}
