package unnamed;

public interface Lifecycle extends Continuation {

    CompletionState create(Object value, SuspendFunction callback);

    void accept(Object value, SuspendFunction callback);

    void release(Object token);
}
