/*
 * Holds SyncEngine2.runSync's state across suspensions, with its public fields keeping that call's
 * locals: store, state, run, client, session, account id and loop index. invokeSuspend records the
 * resumed result, sets the sign bit of flags and re-enters runSync with this object as its
 * continuation.
 */
package unnamed;

public final class ClientSyncContinuation extends Continuation2 {

    public int index;
    public int flags;
    public Object result;
    public SyncStore store;
    public SyncState state;
    public SyncRun run;
    public ApiClient webDavClient;
    public DiscoveryResult session;
    public String accountId;
    public final SyncEngine2 client;

    public ClientSyncContinuation(SyncEngine2 client, Continuation2 completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object suspend = this.client.runSync(null, null, null, this);
        return suspend;
    }
}
