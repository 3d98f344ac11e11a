/*
 * Creates TZOFFSETTO properties by building a UtcOffsetProperty2 with the given parameters and
 * handing the raw input to its setValue.
 */
package unnamed;

public final class TzOffsetToPropertyFactory extends NamedDefinition implements PropertyFactory {
    public TzOffsetToPropertyFactory() {
        super("TZOFFSETTO");
    }

    @Override
    public final Property create(ParameterList categoryList, String input) {
        UtcOffsetProperty2 utcOffsetProperty2 = new UtcOffsetProperty2("TZOFFSETTO", categoryList);
        utcOffsetProperty2.setValue(input);
        return utcOffsetProperty2;
    }
}
