package unnamed;

/**
 * Summary: Callback without arguments.
 */
public interface Callback {
    /**
     * Takes no arguments and returns nothing; implementations capture any state they need.
     */
    void onEvent();
}
