/*
 * Three states an item can be in: removed, busy or failed.
 */
package unnamed;

public enum ItemState {
    Removed,
    Busy,
    Failed,
}
