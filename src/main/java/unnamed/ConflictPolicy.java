package unnamed;

/**
 * Which side's version wins when local and remote copies conflict.
 */
public enum ConflictPolicy {
    KEEP_REMOTE,
    KEEP_LOCAL
}
