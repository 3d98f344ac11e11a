/*
 * Registers the `DAYLIGHT` name and builds a `NamedComponent` under that same name for each
 * parsing context.
 */
package unnamed;

public final class DaylightZone extends NamedDefinition implements ZoneResolver
{
    public DaylightZone()
    {
        super("DAYLIGHT");
    }

    @Override
    public Component resolveBase(ParsingContext context) {
        return new NamedComponent("DAYLIGHT", context);
    }
}
