/*
 * Callable reference of arity two to SemaphoreHelper.createSegment. invoke unboxes the first
 * argument as a long id. It then builds a new SemaphoreSegment from that id, the second argument
 * cast to SemaphoreSegment, and a zero.
 */
package unnamed;

// Function reference to SemaphoreHelper.createSegment(long, SemaphoreSegment).
public final class SegmentCreator extends FunctionReferenceBase implements FoldOperation{
    public static final SegmentCreator CREATE_SEGMENT = new SegmentCreator(2, SemaphoreHelper.class,"createSegment","createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",1);

    public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
            super(arity, owner, name, signature, flags);
        }

   @Override
   public Object invoke(Object l, Object s) {
      long segmentId = ((Number)l).longValue();
      return new SemaphoreSegment(segmentId, (SemaphoreSegment)s, 0);
   }
}
