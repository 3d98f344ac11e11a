/*
 * Resolves VALARM by creating a new ComponentDefinition named VALARM for the given parsing
 * context.
 */
package unnamed;

public final class VAlarmFactory extends NamedDefinition implements ZoneResolver {
    public VAlarmFactory() {
        super("VALARM");
    }

    @Override
    public final Component resolveBase(ParsingContext parsingContext) {
        return new ComponentDefinition("VALARM", parsingContext, 1);
    }
}
