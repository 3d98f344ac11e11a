/*
 * Enum of two outcomes: keep the local side or keep the remote side.
 */
package unnamed;

public enum ConflictResolution {
    KEEP_LOCAL,
    KEEP_REMOTE;

    private ConflictResolution() {
    }
}
