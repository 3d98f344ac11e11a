// Stands in for kotlinx's EventLoopImplBase.DelayedTaskQueue as the copied DelayedTask2 uses it: the copied heap (PriorityHeap) of delayed tasks and its time base.
package unnamed;

public final class DelayedTaskQueue extends PriorityHeap {
    public long timeBase;
}
