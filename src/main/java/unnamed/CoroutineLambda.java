package unnamed;

/** A suspend lambda base under another name: see SuspendLambdaBase. */
public abstract class CoroutineLambda extends SuspendLambdaBase {
    public CoroutineLambda(int arity, Object completion) {
        super(arity, completion);
    }
}
