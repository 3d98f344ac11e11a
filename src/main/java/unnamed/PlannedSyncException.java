/*
 * IllegalStateException carrying the Cache plan and the failed ConflictCause, with the message
 * built from the prefix and the action's enum name.
 */
package unnamed;

public final class PlannedSyncException extends IllegalStateException {
    public final Cache plan;
    public final ConflictCause action;

    public PlannedSyncException(Cache cache, ConflictCause conflictCause, IllegalStateException cause) {
        super("planned sync action failed: " + conflictCause.name(), cause);
        cache.getClass();
        conflictCause.getClass();
        this.plan = cache;
        this.action = conflictCause;
    }
}
