// Stands in for the flow collector role that NullReplacer implements and SuspendAction receives (only the member NullReplacer overrides).
package unnamed;

public interface Emitter {
    Object replace(Object value, Receiver context);
}
