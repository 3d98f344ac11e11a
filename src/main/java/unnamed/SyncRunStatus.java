package unnamed;

/**
 * Status of a sync_run row, stored by name.
 */
public enum SyncRunStatus {
    RUNNING,
    SUCCEEDED,
    PARTIAL_FAILURE,
    FAILED
}
