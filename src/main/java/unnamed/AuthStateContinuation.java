/*
 * Holds the resume state for CalDavSyncEngine.updateAuthState. invokeSuspend stores the resumed
 * value, sets the sign bit of label, and calls updateAuthState on engine again with this object as
 * continuation.
 */
package unnamed;

public final class AuthStateContinuation extends AbstractComponent {
    public Object result;
    public int label;
    public final CalDavSyncEngine engine;

    public AuthStateContinuation(CalDavSyncEngine calDavSyncEngine, AbstractComponent abstractComponent) {
        super(abstractComponent);
        this.engine = calDavSyncEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.engine.updateAuthState(null, this);
    }
}
