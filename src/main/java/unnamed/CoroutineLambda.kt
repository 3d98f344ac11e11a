package unnamed

/** A suspend lambda base under another name: see SuspendLambdaBase. invokeSuspend runs the hook s. */
abstract class CoroutineLambda(arity: Int, completion: Any?) : SuspendLambdaBase(arity, completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = invokeSuspend(result.getOrNull(), result.exceptionOrNull())
}
