/*
 * Continuation for NoteSyncManager.markReauthRequired. setResult stores the resumed value, sets
 * bit 0x80000000 in stateFlags while keeping the other bits, then re-enters markReauthRequired
 * with this object.
 */
package unnamed;

/** Continuation that stores its result and resumes {@link NoteSyncManager#markReauthRequired}. */
public final class ContinuationStateMachineAlt extends AbstractComponent {
    public final NoteSyncManager owner6;

    public int stateFlags;

    public Object result;

    public ContinuationStateMachineAlt(NoteSyncManager owner6, AbstractComponent description) {
        super(description);
        this.owner6 = owner6;
    }

    @Override
    public final Object setResult(Object result) {
        this.result = result;
        stateFlags = this.stateFlags | 0x80000000;
        return owner6.markReauthRequired(null, this);
    }
}
