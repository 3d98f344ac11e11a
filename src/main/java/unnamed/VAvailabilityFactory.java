/*
 * Builder for VAVAILABILITY components: createComponent builds one from the parsing context and
 * registry, and createDefaultComponent from the parsing context alone.
 */
package unnamed;

public final class VAvailabilityFactory extends NamedDefinition implements Builder
{
    public VAvailabilityFactory() {
        super("VAVAILABILITY");
    }

    @Override
    public final Component createComponent(final ParsingContext parsingContext, final Registry registry) {
        return new VAvailabilityComponent("VAVAILABILITY", parsingContext, registry);
    }

    @Override
    public final Component createDefaultComponent(final ParsingContext parsingContext) {
        return new VAvailabilityComponent("VAVAILABILITY", parsingContext);
    }
}
