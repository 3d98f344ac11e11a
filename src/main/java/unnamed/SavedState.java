package unnamed;

/**
 * Has no constructor: the fields stay null or zero until they are assigned.
 */
public final class SavedState {

    public StateHolder owner;
    public int index;
    public Object values[];
}
