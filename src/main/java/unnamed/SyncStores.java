/*
 * Creates three ReceiverState instances with codes 0, 1 and 2, all bound to the application
 * context and the shared host, and also keeps the context that was passed in.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class SyncStores {
    public final Context context;
    public final ReceiverState cacheStore;
    public final ReceiverState listStore;
    public final ReceiverState accountStore;

    public SyncStores(Context context, WorkerHost host) {
        // Each state receives the application context, which lives as long as the process, rather
        // than the caller's context. requireNonNull fails at once if the application context is
        // null.
        ReceiverState cacheState = new ReceiverState(Objects.requireNonNull(context.getApplicationContext()), host, 0);
        ReceiverState listState = new ReceiverState(Objects.requireNonNull(context.getApplicationContext()), host, 1);
        ReceiverState accountState = new ReceiverState(Objects.requireNonNull(context.getApplicationContext()), host, 2);
        this.context = context;
        this.cacheStore = cacheState;
        this.listStore = listState;
        this.accountStore = accountState;
    }
}
