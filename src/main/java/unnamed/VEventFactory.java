/*
 * Component factory registered under the name VEVENT. resolve builds a VEventComponent with both
 * the parsing and validation contexts, and resolveBase builds one with the parsing context only.
 */
package unnamed;

public final class VEventFactory extends NamedDefinition implements ZoneResolver {
    public VEventFactory() {
        super("VEVENT");
    }

    @Override
    public final Component resolve(ParsingContext parsingContext, ValidationContext validationContext) {
        return new VEventComponent("VEVENT", parsingContext, validationContext);
    }

    @Override
    public final Component resolveBase(ParsingContext parsingContext) {
        return new VEventComponent("VEVENT", parsingContext);
    }
}
