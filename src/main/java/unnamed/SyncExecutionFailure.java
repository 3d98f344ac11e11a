/*
 * Value pairing a cache key with a conflict cause. equals compares the key with equals and the
 * cause by identity, and the hash combines the two.
 */
package unnamed;

public final class SyncExecutionFailure {
    public final Cache objectKey;

    public final ConflictCause reason;

    public SyncExecutionFailure(Cache objectKey, ConflictCause reason) {
        this.objectKey = objectKey;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SyncExecutionFailure)) return false;
        SyncExecutionFailure that = (SyncExecutionFailure) other;
        if (!Comparison.equalsNullSafe(this.objectKey, that.objectKey)) return false;
        return this.reason == that.reason;
    }

    @Override
    public int hashCode() {
        // The key hash is multiplied by 31 and the cause hash added; for example, hashes 2 and 5
        // give 67.
        return (objectKey.hashCode() * 31) + this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "SyncExecutionFailure(objectKey=" + this.objectKey + ", reason=" + this.reason + ")";
    }

}
