/*
 * Immutable bundle describing one action to run on a synchronized object: the pending-operation
 * intent, the stored baseline it applies to, and key, policy and mode values. The constructor
 * checks that the intent is still at its recorded stage. It also checks that the intent agrees
 * with the baseline on account, type, object key and policy. On any mismatch it logs a warning and
 * throws. Equality and hashing cover all six fields.
 */
package unnamed;

public final class ExecutionCommand {

    public final ServiceHolder action;
    public final PendingOperation intent;
    public final SyncObjectEntity baseline;
    public final TokenProvider objectKey;
    public final SyncWorker3 policy;
    public final CalDavSyncEngine mode;

    public ExecutionCommand(
        ServiceHolder action,
        PendingOperation intent,
        SyncObjectEntity baseline,
        TokenProvider objectKey,
        SyncWorker3 policy,
        CalDavSyncEngine mode


    ) {
        this.action = action;
        this.intent = intent;
        this.baseline = baseline;
        this.objectKey = objectKey;
        this.policy = policy;
        this.mode = mode;
        if (intent.stage != OperationStage.INTENT_RECORDED) {
            Logger3.warn("command intent must start recorded");
            // throw null raises a NullPointerException, so a command that fails any check is never
            // created.
            throw null;
        }
        if (!AppUtils.equalsNullSafe(intent.accountId, baseline.accountId)) {
            Logger3.warn("intent account must match baseline");
            throw null;
        }
        if (intent.kind != baseline.type) {
            Logger3.warn("intent type must match baseline");
            throw null;
        }
        if (!AppUtils.equalsNullSafe(intent.objectKey, baseline.objectKey)) {
            Logger3.warn("intent object key must match baseline");
            throw null;
        }
        if (intent.policy != baseline.policy) {
            Logger3.warn("intent policy must match baseline");
            throw null;
        }
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExecutionCommand other)) return false;
        // Only action is compared null-safely. hashCode dereferences every other field, so only
        // action may be null. mode is compared by identity.
        return AppUtils.equalsNullSafe(this.action, other.action) &&
               this.intent.equals(other.intent) &&
               this.baseline.equals(other.baseline) &&
               this.objectKey.equals(other.objectKey) &&
               this.policy.equals(other.policy) &&
               this.mode == other.mode;
    }

    @Override
    public int hashCode() {
        int result = action == null ? 0 : action.hashCode();
        result = 31 * result + intent.hashCode();
        result = 31 * result + baseline.hashCode();
        result = 31 * result + objectKey.hashCode();
        result = 31 * result + policy.hashCode();
        result = 31 * result + mode.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Field values are kept out of the text.
        return "ExecutionCommand(<redacted>)";
    }
}
