package unnamed;

/** A suspend lambda base under another name: see SuspendLambdaBase. */
public abstract class nf0 extends SuspendLambdaBase {
    public nf0(int arity, Object completion) {
        super(arity, completion);
    }
}
