/*
 * Saved state for a suspended account validation: continueWith stores the resumed result, sets the
 * top bit of label and re-enters validateAccount with null arguments and this state.
 */
package unnamed;

import de.obbevan.supernotecaldav.state.AppDatabase;

public final class DatabaseSuspendState extends AbstractComponent {

    public int label;
    public Object result;
    public char[] passwordChars;
    public AppDatabase appDatabase;
    public VerifiedSetup database;
    public CalDavSyncHelper entity;
    public final AccountSetup owner;

    public DatabaseSuspendState(final AccountSetup owner, final AbstractComponent continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object continueWith(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.validateAccount(null, null, this);
    }
}
