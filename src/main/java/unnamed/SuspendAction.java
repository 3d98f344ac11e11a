/*
 * Single-method callback that takes an Emitter and a Receiver and returns any object.
 */
package unnamed;

public interface SuspendAction {
    Object invoke(Emitter emitter, Receiver receiver);
}
