package unnamed;

/**
 * Why a sync conflict was recorded, stored by name.
 */
public enum ConflictReason {
    PREBOOTSTRAP_LOCAL_ONLY
}
