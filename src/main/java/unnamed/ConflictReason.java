package unnamed;

/**
 * Why a sync conflict was recorded, stored by name.
 */
public enum ConflictReason {
    PREBOOTSTRAP_LOCAL_ONLY,
    // Both sides changed the item since the last agreed state, to different content.
    BOTH_CHANGED,
    // The tablet changed the item, the server deleted it.
    LOCAL_CHANGED_REMOTE_DELETED,
    // The server changed the item, the tablet deleted it.
    REMOTE_CHANGED_LOCAL_DELETED
}
