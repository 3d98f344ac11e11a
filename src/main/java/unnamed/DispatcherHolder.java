/*
 * Static holder whose initializer passes DefaultDispatcher.INSTANCE through an arity-3 check
 * before publishing it as DISPATCHER.
 */
package unnamed;

/**
 * Summary: Holds the shared DefaultDispatcher instance.
 */
public abstract class DispatcherHolder {
    public static final SuspendFunction DISPATCHER;

    static {
        DefaultDispatcher dispatcher = DefaultDispatcher.INSTANCE;
        TypeChecks.checkArity(3, dispatcher);
        DISPATCHER = dispatcher;
    }
}
