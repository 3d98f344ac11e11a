/*
 * Callback that receives a flow state together with its result.
 */
package unnamed;

public interface ResultCallback {
    void onResult(FlowState state, CallbackResult res);
}
