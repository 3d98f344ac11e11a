/*
 * Runs one of five bound two-argument operations, chosen by the `variant` index fixed at
 * construction. `apply` casts both arguments, and the `receiver` inherited from
 * `FunctionReferenceBase`, to the types that variant expects. Variants 0 and 1 make the same
 * `ContextKt.execute` call on a `SyncHost`. Variants 2 and 3 call `upsertMapping` and
 * `saveMapping` on a `TaskListSyncer`.
 */
package unnamed;

public final class BiFunctionAdapter extends FunctionReferenceBase implements FoldOperation
{
    public final int variant;

    public BiFunctionAdapter(int arity,Object owner, Class cls, String name, String sig, int flags, int arity2, int idx)
    {
        super(arity, owner, cls, name, sig, flags, arity2);
        this.variant = idx;
    }

    @Override
    public Object apply(Object o, Object p2) {
        // If the variant and the runtime types of the arguments or receiver do not match, the cast
        // in that branch throws ClassCastException.
        switch (this.variant) {
            case 0: {
                Mapper block = (Mapper)o;
                Receiver continuation = (Receiver)p2;
                final SyncHost host = (SyncHost)this.receiver;
                return ContextKt.execute(host, block, continuation);
            }
            case 1: {
                Mapper block = (Mapper)o;
                Receiver continuation = (Receiver)p2;
                final SyncHost host = (SyncHost)this.receiver;
                return ContextKt.execute(host, block, continuation);
            }
            case 2: {
                final TaskListMapping mapping = (TaskListMapping)o;
                return ((TaskListSyncer)this.receiver).upsertMapping(mapping, (Receiver)p2);
            }
            case 3: {
                final TaskListMapping mapping = (TaskListMapping)o;
                return ((TaskListSyncer)this.receiver).saveMapping(mapping, (Receiver)p2);
            }
            // Any variant other than 0 to 3, negatives included, runs `savePendingMapping` here.
            default: {
                final TaskListMapping mapping = (TaskListMapping)o;
                return ((TaskListSyncer)this.receiver).savePendingMapping(mapping, (Receiver)p2);
            }
        }
    }
}
