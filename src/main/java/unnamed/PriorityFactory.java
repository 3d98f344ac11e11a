/*
 * Creates PRIORITY properties from text. Without parameters, levels 0, 1, 5 and 9 return shared
 * Priority constants. Any other level, or a non-empty parameter list, builds a new
 * PercentCompleteProperty holding the parsed integer. Relaxed parsing turns non-numeric text into
 * the UNDEFINED level instead of an exception.
 */
package unnamed;

public final class PriorityFactory extends NamedDefinition implements PropertyFactory
{
    public PriorityFactory() {
        super("PRIORITY");
    }

    @Override
    public final Property create(final ParameterList list, final String s) {
        // without parameters the well-known levels map to shared instances
        if (list.items.isEmpty()) {
            try {
                // e.g. "3" matches none of the shared levels and falls through to build a new
                // property.
                final int level = Integer.parseInt(s);
                if (level == 0) {
                    return Priority.UNDEFINED;
                }
                if (level == 1) {
                    return Priority.HIGH;
                }
                if (level == 5) {
                    return Priority.MEDIUM;
                }
                if (level == 9) {
                    return Priority.LOW;
                }
            }
            catch (NumberFormatException ex) {
                // In relaxed mode, non-numeric text becomes UNDEFINED. Otherwise the parse error is
                // rethrown.
                if (ParsingHints.isEnabled("ical4j.parsing.relaxed")) {
                    return Priority.UNDEFINED;
                }
                Logger3.rethrow(ex);
                return null;
            }
        }
        // Reached for non-empty parameters or an unshared level, so the text is parsed a second
        // time here.
        final PercentCompleteProperty percentCompleteProperty = new PercentCompleteProperty("PRIORITY", list, 1);
        try {
            percentCompleteProperty.value = Integer.parseInt(s);
            return percentCompleteProperty;
        }
        catch (NumberFormatException ex) {
            if (!ParsingHints.isEnabled("ical4j.parsing.relaxed")) {
                throw ex;
            }
            // Relaxed fallback uses UNDEFINED's value but keeps the given parameters.
            percentCompleteProperty.value = Priority.UNDEFINED.value;
            return percentCompleteProperty;
        }
    }
}
