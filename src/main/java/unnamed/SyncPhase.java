/*
 * The five phases of a sync run. ordinal() and compareTo follow their declaration order.
 */
package unnamed;

public enum SyncPhase {

    INVENTORY, FETCH, PLAN, APPLY, VERIFY
}
