/*
 * Adapts a StateCallback to StateListener by passing each item and state change straight to
 * deliver.
 */
package unnamed;

public final class ForwardingCallback implements StateListener {
    public final StateCallback callback;

    public ForwardingCallback(StateCallback stateCallback) {
        this.callback = stateCallback;
    }

    @Override
    public final void onStateChanged(Item item, int state) {
        this.callback.deliver(item, state);
    }
}
