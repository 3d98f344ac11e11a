/*
 * Continuation for AccountSetup.listCalendars. setResult stores the resumed value, sets the top
 * bit of stateFlags while keeping the other bits, and calls listCalendars again with this object.
 */
package unnamed;

/** Continuation that stores its result and resumes {@link AccountSetup#listCalendars}. */
public final class ContinuationStateMachine extends AbstractComponent {
    public final AccountSetup owner5;

    public int stateFlags;

    public Object result;

    public ContinuationStateMachine(AccountSetup owner5, AbstractComponent description) {
        super(description);
        this.owner5 = owner5;
    }
    
    @Override
    public final Object setResult(Object result) {
        this.result = result;
        stateFlags = this.stateFlags | 0x80000000;
        return owner5.listCalendars(null, null, null, this);
    }
}
