/*
 * Holder whose store is a fresh FailureResult created on construction.
 */
package unnamed;

public final class StoreHolder extends HolderBase {
    public final RetryStrategy store;

    public StoreHolder() {
        final FailureResult store = new FailureResult();
        this.store = store;
    }
}
