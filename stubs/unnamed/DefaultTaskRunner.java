// Stands in for arch-core's DefaultTaskExecutor under the name SingletonHolder uses.
package unnamed;

public class DefaultTaskRunner extends androidx.arch.core.executor.DefaultTaskExecutor {}
