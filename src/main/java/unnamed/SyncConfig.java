/*
 * Sync settings fixed by constants. The constructor creates two executors from
 * `AtomicUpdaterBase.createExecutor` and picks the default dispatcher and `ProtocolUtils`
 * instances. It also builds helper objects and sets pool limits: core 4, maximum unbounded, queue
 * 20, batch 8, enabled true.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class SyncConfig
{
    public final boolean enabled;
    public final int batchSize;
    public final int queueCapacity;
    public final int maxPoolSize;
    public final int corePoolSize;
    public final ExecutorService serialExecutor;
    public final ExecutorService parallelExecutor;
    public final WorkDispatcher dispatcher;
    public final CalendarWriter2 converters;
    public final ProtocolUtils clockFactory;
    public final ProtocolUtils defaultFactory;
    public final ProtocolUtils fallbackFactory;
    public final CalDavSyncHelper retryPolicy;

    public SyncConfig(ProtocolUtils protocolUtils)
    {
        // The two executors differ only in the boolean passed to `createExecutor`.
        this.serialExecutor = AtomicUpdaterBase.createExecutor(false);
        this.dispatcher = WorkDispatchers.DEFAULT;
        this.parallelExecutor = AtomicUpdaterBase.createExecutor(true);
        this.converters = new CalendarWriter2(17);
        this.defaultFactory = ProtocolUtils.DEFAULT;
        this.fallbackFactory = ProtocolUtils.NINE;
        this.retryPolicy = new CalDavSyncHelper(6, (byte) 0);
        this.corePoolSize = 4;
        // Integer.MAX_VALUE places no practical cap on the maximum pool size.
        this.maxPoolSize = Integer.MAX_VALUE;
        this.queueCapacity = 20;
        this.batchSize = 8;
        this.enabled = true;
        this.clockFactory = new ProtocolUtils(23);
    }
}
