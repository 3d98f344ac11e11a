/*
 * A component definition named VTIMEZONE that builds a new VTimeZoneImpl on every call; resolve
 * passes the validation context on, and resolveBase leaves it out.
 */
package unnamed;

public final class VTimeZoneComponent extends NamedDefinition implements ZoneResolver {
    public VTimeZoneComponent() {
        super("VTIMEZONE");
    }

    @Override
    public final Component resolve(ParsingContext parsingContext, ValidationContext validationContext) {
        return new VTimeZoneImpl("VTIMEZONE", parsingContext, validationContext);
    }

    @Override
    public final Component resolveBase(ParsingContext parsingContext) {
        return new VTimeZoneImpl("VTIMEZONE", parsingContext);
    }
}
