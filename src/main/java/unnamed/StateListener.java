/*
 * Listener told when an item moves to a new state.
 */
package unnamed;

public interface StateListener {
    void onStateChanged(Item item, int newState);
}
