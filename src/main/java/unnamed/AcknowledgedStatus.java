/*
 * Registers the name ACKNOWLEDGED and, through create, builds an AcknowledgedProperty of that name
 * with a string data type whose value is the given text.
 */
package unnamed;

public final class AcknowledgedStatus extends NamedDefinition implements PropertyFactory {
    public AcknowledgedStatus() {
        super("ACKNOWLEDGED");
    }

    @Override // unnamed.PropertyFactory
    public final Property create(ParameterList categoryList, String str) {
        DateTimeProperty acknowledgedProperty = new AcknowledgedProperty("ACKNOWLEDGED", categoryList, ValueDataTypes.STRING, PropertyDefaults.DEFAULT, 1);
        acknowledgedProperty.setValue(str);
        return acknowledgedProperty;
    }
}
