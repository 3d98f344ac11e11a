/*
 * Immutable snapshot of an account's sync status: collection names and item counts, attempt and
 * success times, per-run change counters, progress, and an error reason. The constructor stores
 * every field, then enforces its rules through Requirements.fail. equals, hashCode and toString
 * are value-based. hashCode and toString also include a fixed interval of 30 that is not a field.
 */
package unnamed;

import java.time.Instant;
import java.util.Iterator;
import java.util.List;

public final class StatusSnapshot {
    public final String username;
    public final String eventCollectionName;
    public final String taskCollectionName;
    public final int eventCount;
    public final int taskCount;
    public final Instant lastAttempt;
    public final Instant lastFullSuccess;
    public final int created;
    public final int updated;
    public final int deleted;
    public final int unchanged;
    public final int failed;
    public final int openConflicts;
    /**
     * May be null, but when set it must not be blank.
     */
    public final String runningPhase;
    public final int processed;
    public final int total;
    public final boolean authenticationRequired;
    /**
     * equals compares this by identity, not with equals.
     */
    public final FailureReason error;

    public StatusSnapshot(String username, String eventCollectionName, String taskCollectionName, int eventCount,
            int taskCount, Instant lastAttempt, Instant lastFullSuccess, int created, int updated, int deleted,
            int unchanged, int failed, int openConflicts, String runningPhase, int processed, int total,
            boolean authenticationRequired, FailureReason error) {
        this.username = username;
        this.eventCollectionName = eventCollectionName;
        this.taskCollectionName = taskCollectionName;
        this.eventCount = eventCount;
        this.taskCount = taskCount;
        this.lastAttempt = lastAttempt;
        this.lastFullSuccess = lastFullSuccess;
        this.created = created;
        this.updated = updated;
        this.deleted = deleted;
        this.unchanged = unchanged;
        this.failed = failed;
        this.openConflicts = openConflicts;
        this.runningPhase = runningPhase;
        this.processed = processed;
        this.total = total;
        this.authenticationRequired = authenticationRequired;
        this.error = error;
        // If Requirements.fail returns, "throw null" raises a NullPointerException, so a failed
        // rule never yields a constructed object.
        if (StringChecks.isBlank(username)) {
            Requirements.fail("Failed requirement.");
            throw null;
        }
        if (StringChecks.isBlank(eventCollectionName)) {
            Requirements.fail("Failed requirement.");
            throw null;
        }
        if (StringChecks.isBlank(taskCollectionName)) {
            Requirements.fail("Failed requirement.");
            throw null;
        }
        // All counters must be non-negative.
        Integer[] counts = {eventCount, taskCount, created, updated, deleted, unchanged, failed, openConflicts,
                processed, total};
        // All ten counters are boxed and checked one by one; a single negative value, such as
        // failed = -1, rejects the snapshot.
        List countList = ListFactory.listOf(counts);
        if (!countList.isEmpty()) {
            Iterator it = countList.iterator();
            while (it.hasNext()) {
                if (((Number) it.next()).intValue() < 0) {
                    Requirements.fail("Failed requirement.");
                    throw null;
                }
            }
        }
        // processed 5 with total 3 is rejected; equal values, including 0 and 0, are accepted.
        if (this.processed > this.total) {
            Requirements.fail("Failed requirement.");
            throw null;
        }
        String phase = this.runningPhase;
        // A null phase passes; a non-null phase that StringChecks.isBlank reports as blank is
        // rejected.
        if (phase != null && StringChecks.isBlank(phase)) {
            Requirements.fail("Failed requirement.");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusSnapshot)) {
            return false;
        }
        StatusSnapshot other = (StatusSnapshot) obj;
        return Comparison.equalsNullSafe(username, other.username)
                && Comparison.equalsNullSafe(eventCollectionName, other.eventCollectionName)
                && Comparison.equalsNullSafe(taskCollectionName, other.taskCollectionName)
                && eventCount == other.eventCount && taskCount == other.taskCount
                && Comparison.equalsNullSafe(lastAttempt, other.lastAttempt)
                && Comparison.equalsNullSafe(lastFullSuccess, other.lastFullSuccess)
                && created == other.created && updated == other.updated && deleted == other.deleted
                && unchanged == other.unchanged && failed == other.failed && openConflicts == other.openConflicts
                && Comparison.equalsNullSafe(runningPhase, other.runningPhase)
                && processed == other.processed && total == other.total
                && authenticationRequired == other.authenticationRequired && error == other.error;
    }

    @Override
    public int hashCode() {
        // username is dereferenced without a null check, unlike the nullable fields, which add 0
        // when null.
        int result = username.hashCode() * 31;
        result = DataClassSupport.hashString(eventCollectionName, result, 31);
        result = DataClassSupport.hashString(taskCollectionName, result, 31);
        result = DataClassSupport.hashInt(eventCount, result, 31);
        // The sync interval is fixed at 30 minutes.
        result = DataClassSupport.hashInt(30, DataClassSupport.hashInt(taskCount, result, 31), 31);
        result = (result + (lastAttempt == null ? 0 : lastAttempt.hashCode())) * 31;
        result = (result + (lastFullSuccess == null ? 0 : lastFullSuccess.hashCode())) * 31;
        result = DataClassSupport.hashInt(created, result, 31);
        result = DataClassSupport.hashInt(updated, result, 31);
        result = DataClassSupport.hashInt(deleted, result, 31);
        result = DataClassSupport.hashInt(unchanged, result, 31);
        result = DataClassSupport.hashInt(failed, result, 31);
        result = DataClassSupport.hashInt(openConflicts, result, 31);
        result = (result + (runningPhase == null ? 0 : runningPhase.hashCode())) * 31;
        result = DataClassSupport.hashInt(processed, result, 31);
        result = DataClassSupport.hashInt(total, result, 31);
        result = DataClassSupport.hashBoolean(authenticationRequired, result, 31);
        // The last term is added without a final multiplication by 31, as in the usual 31-based
        // field hash.
        return result + (error != null ? error.hashCode() : 0);
    }

    @Override
    public String toString() {
        // intervalMinutes=30 is a fixed text between taskCount and lastAttempt, not read from a
        // field.
        return DataClassSupport.builderOf("StatusSnapshot(username=", username, ", eventCollectionName=",
                eventCollectionName, ", taskCollectionName=").append(taskCollectionName)
                .append(", eventCount=").append(eventCount).append(", taskCount=").append(taskCount)
                .append(", intervalMinutes=30, lastAttempt=").append(lastAttempt)
                .append(", lastFullSuccess=").append(lastFullSuccess)
                .append(", created=").append(created).append(", updated=").append(updated)
                .append(", deleted=").append(deleted).append(", unchanged=").append(unchanged)
                .append(", failed=").append(failed).append(", openConflicts=").append(openConflicts)
                .append(", runningPhase=").append(runningPhase).append(", processed=").append(processed)
                .append(", total=").append(total).append(", authenticationRequired=").append(authenticationRequired)
                .append(", error=").append(error).append(")").toString();
    }
}
