package unnamed;

/**
 * Which side may change an item: both, or only the server (a recurring series, a scheduled event).
 */
public enum ConflictPolicy {
    BIDIRECTIONAL,
    REMOTE_ONLY_SERIES,
    REMOTE_ONLY_SCHEDULING
}
