package unnamed;

/**
 * What started a sync; its name is the work input "sync-trigger" and sync_run.trigger.
 */
public enum SyncTrigger {
    PERIODIC,
    MANUAL
}
