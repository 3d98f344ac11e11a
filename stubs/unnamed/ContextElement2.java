// Stands in for kotlin.coroutines.CoroutineContext under the name CoroutineDispatchException uses.
package unnamed;

public interface ContextElement2 extends kotlin.coroutines.CoroutineContext {}
