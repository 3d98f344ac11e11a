/*
 * Mixin whose default setValue always throws UnsupportedOperationException, so implementers cannot
 * be changed through it.
 */
package unnamed;

public interface ReadOnlyValue {
    public default void setValue(String newValue) {
        throw new UnsupportedOperationException("Cannot modify constant instances");
    }
}
