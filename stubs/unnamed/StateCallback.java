// Stands in for the callback that ForwardingCallback hands an item and its state to.
package unnamed;

public interface StateCallback {
    void deliver(Item item, int state);
}
