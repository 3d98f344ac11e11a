package unnamed;

/**
 * Summary: Start options for launching a coroutine.
 */
public enum CoroutineStart {
    /**
     * Declaration order fixes each ordinal; reordering changes ordinal() values.
     */
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED
}
