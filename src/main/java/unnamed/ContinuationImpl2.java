package unnamed;

/** A suspend lambda base under another name: see SuspendLambdaBase. */
public abstract class ContinuationImpl2 extends SuspendLambdaBase {
    public ContinuationImpl2(int arity, Object completion) {
        super(arity, completion);
    }
}
