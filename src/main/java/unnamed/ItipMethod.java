/*
 * Read-only METHOD property with one shared constant per method name, such as PUBLISH or REQUEST.
 */
package unnamed;

public final class ItipMethod extends KindedProperty implements ReadOnlyValue {
    public static final ItipMethod PUBLISH = new ItipMethod("PUBLISH");
    public static final ItipMethod REQUEST = new ItipMethod("REQUEST");
    public static final ItipMethod REPLY = new ItipMethod("REPLY");
    public static final ItipMethod ADD = new ItipMethod("ADD");
    public static final ItipMethod CANCEL = new ItipMethod("CANCEL");
    public static final ItipMethod REFRESH = new ItipMethod("REFRESH");
    public static final ItipMethod COUNTER = new ItipMethod("COUNTER");
    public static final ItipMethod DECLINE_COUNTER = new ItipMethod("DECLINECOUNTER");

    public ItipMethod(String value) {
        super(0, "METHOD");
        // The value field is set directly because this class's setValue never returns normally.
        this.value = value;
    }

    @Override
    public final void setValue(String str) {
        // Runs ReadOnlyValue's default setValue. Whatever that does, the throw after it means no
        // call here completes normally.
        ReadOnlyValue.super.setValue(str);
        throw null;
    }
}
