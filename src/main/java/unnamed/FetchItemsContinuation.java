/*
 * Keeps SyncRepository.adoptPendingTombstones' locals across suspensions: account, pending list,
 * iterator, token and index. invokeSuspend stores the result, sets the sign bit of flags and
 * re-enters adoptPendingTombstones with itself.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class FetchItemsContinuation extends Continuation2 {

    public int index;
    public int flags;
    public Iterator iterator;
    public Object result;
    public AccountEntity account;
    public List pending;
    public String token;
    public final SyncRepository gateway;

    public FetchItemsContinuation(SyncRepository gateway, Continuation2 completion) {
        super(completion);
        this.gateway = gateway;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        Object o = gateway.adoptPendingTombstones(null, this);
        return o;
    }
}
