// Stands in for kotlinx's EventLoopImplBase as the copied DelayedTask2 reads it: its completed flag through an updater (private in kotlinx).
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class DelayedEventLoop {
    public static final AtomicIntegerFieldUpdater IS_COMPLETED = AtomicIntegerFieldUpdater.newUpdater(DelayedEventLoop.class, "completed");
    private volatile int completed;
}
