/*
 * Turns METHOD text into a property. With no parameters, a known method name, matched without
 * regard to case, returns a shared ItipMethod constant; any other case gets a new KindedProperty
 * that keeps the text as given.
 */
package unnamed;

/**
 * Factory to create a new instance of the Method property.
 */
public final class MethodProperty extends NamedDefinition implements PropertyFactory {

    public MethodProperty() {
        super("METHOD");
    }

    @Override
    public Property create(final ParameterList categoryList, final String value) {
        KindedProperty property;

        // Constants are used only when there are no parameters; for example "reply" alone yields
        // ItipMethod.REPLY, while "REPLY" with a parameter gets a new property.
        if (categoryList.items.isEmpty()) {
            // With an empty parameter list, a null value throws NullPointerException here.
            switch (value.toUpperCase()) {
                case "PUBLISH":
                    return ItipMethod.PUBLISH;
                case "REQUEST":
                    return ItipMethod.REQUEST;
                case "REPLY":
                    return ItipMethod.REPLY;
                case "ADD":
                    return ItipMethod.ADD;
                case "CANCEL":
                    return ItipMethod.CANCEL;
                case "COUNTER":
                    return ItipMethod.COUNTER;
                case "DECLINECOUNTER":
                    return ItipMethod.DECLINE_COUNTER;
                case "REFRESH":
                    return ItipMethod.REFRESH;
            }
        }

        // Unknown names, and any value with parameters, keep the original text and casing.
        property = new KindedProperty("METHOD", categoryList, 0);
        property.value = value;
        return property;
    }
}
