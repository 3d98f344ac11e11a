package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Base of the continuation holders: a kotlin ContinuationImpl, so a holder can be passed as the
 * continuation of a Kotlin suspend function and resumes its caller. A holder overrides one of the
 * hooks below; each hands the result on to the next.
 */
public abstract class AbstractComponent extends ContinuationImpl {

    public AbstractComponent(Object completion) {
        // A null completion leaves the context null, and getContext then rejects it.
        super((Continuation<Object>) completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        return resume(result);
    }

    public Object resume(Object result) {
        return continueWith(result);
    }

    public Object continueWith(Object result) {
        return setResult(result);
    }

    public Object setResult(Object result) {
        return s(result);
    }

    public Object s(Object result) {
        return resumeWithResult(result);
    }

    public Object resumeWithResult(Object result) {
        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
    }
}
