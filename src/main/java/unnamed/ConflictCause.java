/*
 * Enum of three conflict causes; declaration order fixes each constant's ordinal.
 */
package unnamed;

public enum ConflictCause {
    SOURCE_CHANGED,
    PRECONDITION_CONFLICT,
    TARGET_UNVERIFIED;

    private ConflictCause() {
    }
}
