package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Base of the suspend lambdas written out by hand: a kotlin SuspendLambda, so the real launch and
 * withContext, and Kotlin code calling a suspend function type, can start and resume one. The
 * lambdas name the hooks create(completion, value) or p for create, and s for invokeSuspend (through
 * CoroutineLambda; the others override invokeSuspend itself).
 */
public abstract class SuspendLambdaBase extends SuspendLambda {

    public SuspendLambdaBase(int arity, Object completion) {
        super(arity, (Continuation<Object>) completion);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create((Continuation<Object>) completion, value);
    }

    @Override
    public final Continuation<Unit> create(Continuation<?> completion) {
        return (Continuation) create((Continuation<Object>) completion, (Object) null);
    }

    public Continuation<Object> create(Continuation<Object> completion, Object value) {
        return p(completion, value);
    }

    public Continuation<Object> p(Continuation<Object> completion, Object value) {
        throw new UnsupportedOperationException("create(Continuation, Object) has not been overridden");
    }

    /**
     * The Kotlin subclass CoroutineLambda hands its invokeSuspend result on here, a
     * failure as a kotlin Result.Failure as s expects it.
     */
    public final Object invokeSuspend(Object value, Throwable failure) {
        return s(failure != null ? ResultKt.createFailure(failure) : value);
    }

    public Object s(Object result) {
        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
    }
}
