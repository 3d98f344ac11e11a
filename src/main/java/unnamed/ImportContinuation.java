/*
 * Suspension state for AccountSetup.login: invokeSuspend saves the result, sets the sign bit of
 * flags and calls login again with itself.
 */
package unnamed;

public final class ImportContinuation extends Continuation2 {

    public int flags;
    public Object result;
    public final AccountSetup importer;

    public ImportContinuation(AccountSetup importer, Continuation2 completion) {
        super(completion);
        this.importer = importer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object login = importer.login(this);
        return login;
    }

}
