/*
 * Immutable description of one object to reconcile during sync: its key, conflict policy, remote
 * observation, local state, optional baseline, completeness, and whether remote deletion is
 * proven. The constructor rejects inconsistent combinations through Log2.fail. equals and hashCode
 * cover all seven fields, while toString prints none of them.
 */
package unnamed;

public final class SyncCandidate {
    public final Cache objectKey;
    public final ConflictPolicy policy;
    public final RemoteObservation remoteObservation;
    public final LocalState localState;
    public final SyncBaseline baseline;
    public final CompletionState completeness;
    public final boolean remoteDeletionProven;

    public SyncCandidate(Cache objectKey, ConflictPolicy policy, RemoteObservation remoteObservation, LocalState localState, SyncBaseline baseline, CompletionState completeness, boolean remoteDeletionProven) {
        // The kind is read from objectKey first, so a null key fails here before any other check.
        ChangeType type = objectKey.kind;
        // A null policy or completeness fails on getClass. The baseline may be null, which skips
        // the match checks below.
        policy.getClass();
        completeness.getClass();
        this.objectKey = objectKey;
        this.policy = policy;
        this.remoteObservation = remoteObservation;
        this.localState = localState;
        this.baseline = baseline;
        this.completeness = completeness;
        this.remoteDeletionProven = remoteDeletionProven;
        // A baseline must belong to the same object key and policy as this candidate.
        if (baseline != null) {
            if (!baseline.objectKey.equals(objectKey)) {
                Log2.fail("baseline objectKey must match candidate");
                throw null;
            }
            if (baseline.policy != policy) {
                Log2.fail("baseline policy must match candidate");
                throw null;
            }
        }
        // Proof of remote deletion is allowed only with an AbsentRemoteObservation. Any other
        // observation with the flag set fails.
        if (remoteDeletionProven && !(remoteObservation instanceof AbsentRemoteObservation)) {
            Log2.fail("remoteDeletionProven requires an absent remote observation");
            throw null;
        }
        // The policy's ordinal decides which key kinds are allowed. Ordinal 0 accepts EVENT or
        // TASK, 1 accepts EVENT_SERIES_OCCURRENCE or TASK_SERIES_OCCURRENCE, and 2 accepts only
        // EVENT; any other ordinal is unreachable. For example, a TASK key under ordinal 2 fails.
        int ordinal = policy.ordinal();
        ChangeType type2 = ChangeType.EVENT;
        if (ordinal == 0) {
            PolicyRuleSet rules = PolicyRules.DEFAULT;
            if (type != type2 && type != ChangeType.TASK) {
                Log2.fail("Failed requirement.");
                throw null;
            }
        } else if (ordinal == 1) {
            PolicyRuleSet rules2 = PolicyRules.DEFAULT;
            if (type != ChangeType.EVENT_SERIES_OCCURRENCE && type != ChangeType.TASK_SERIES_OCCURRENCE) {
                Log2.fail("Failed requirement.");
                throw null;
            }
        } else if (ordinal == 2) {
            if (type != type2) {
                Log2.fail("Failed requirement.");
                throw null;
            }
        } else {
            Log2.unreachable();
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncCandidate)) {
            return false;
        }
        SyncCandidate syncCandidate = (SyncCandidate) obj;
        // Policy and completeness are enums compared by identity. The baseline goes through a
        // null-safe comparison because it is optional.
        return this.objectKey.equals(syncCandidate.objectKey) && this.policy == syncCandidate.policy && this.remoteObservation.equals(syncCandidate.remoteObservation) && this.localState.equals(syncCandidate.localState) && AppUtils.equalsNullSafe(this.baseline, syncCandidate.baseline) && this.completeness == syncCandidate.completeness && this.remoteDeletionProven == syncCandidate.remoteDeletionProven;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier chain over the fields in declaration order, with a null baseline
        // adding 0, so equal candidates hash alike.
        int hashCode = (this.localState.hashCode() + ((this.remoteObservation.hashCode() + ((this.policy.hashCode() + (this.objectKey.hashCode() * 31)) * 31)) * 31)) * 31;
        SyncBaseline syncBaseline = this.baseline;
        int hashCode2 = (this.completeness.hashCode() + ((hashCode + (syncBaseline == null ? 0 : syncBaseline.hashCode())) * 31)) * 31;
        return Boolean.hashCode(this.remoteDeletionProven) + hashCode2;
    }

    @Override
    public final String toString() {
        return "SyncCandidate(<redacted>)";
    }
}
