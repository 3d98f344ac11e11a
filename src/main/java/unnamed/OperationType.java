package unnamed;

/**
 * What a pending operation does. Code dispatches on the ordinal (3 create, 4 put, 5 delete on the
 * server), so the order must stay.
 */
public enum OperationType {
    REMOTE_TO_LOCAL_INSERT,
    REMOTE_TO_LOCAL_UPDATE,
    REMOTE_TO_LOCAL_TOMBSTONE,
    LOCAL_TO_REMOTE_CREATE,
    LOCAL_TO_REMOTE_PUT,
    LOCAL_TO_REMOTE_DELETE
}
