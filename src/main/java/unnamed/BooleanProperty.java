/*
 * Builds boolean parameter values from text, reusing the shared TRUE_VALUE and FALSE_VALUE
 * constants when the text names one.
 */
package unnamed;

public final class BooleanProperty extends NamedDefinition implements ValueFactory2 {
    public BooleanProperty(String[] strArr) {
        super(strArr);
    }

    @Override
    public final RecurrenceParameter create(String str) {
        String upperCase = str.toUpperCase();
        // The match ignores case, so "True" maps to TRUE_VALUE; any other text is kept as given.
        return upperCase.equals("TRUE") ? BooleanParameterValue.TRUE_VALUE : upperCase.equals("FALSE") ? BooleanParameterValue.FALSE_VALUE : new BooleanParameterValue(str);
    }
}
