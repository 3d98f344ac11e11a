/*
 * Enum of four states, NOT_STARTED, DISCOVERING, READY and FAILED, in that ordinal order.
 */
package unnamed;

public enum SyncPhase2 {
    NOT_STARTED,
    DISCOVERING,
    READY,
    FAILED;

    SyncPhase2() {
    }
}
