/*
 * Value holder for a conflict's id, label, detection instant and a boolean flag. The constructor
 * rejects a blank id or label, and equals, hashCode and toString all cover the four fields.
 */
package unnamed;

import java.time.Instant;

public final class ConflictSummary {
    public final String id;

    public final String label;

    public final Instant detectedAt;

    public final boolean actionable;

    public ConflictSummary(String id, String label, Instant detectedAt, boolean actionable) {
        this.id = id;
        this.label = label;
        this.detectedAt = detectedAt;
        this.actionable = actionable;
        // These checks run after the fields are set. A blank id or label is logged and then aborts
        // construction, because throw null raises a NullPointerException.
        if (StringUtil.isBlank(this.id)) {
            Log2.error("Failed requirement.");
            throw null;
        }
        if (StringUtil.isBlank(this.label)) {
            Log2.error("Failed requirement.");
            throw null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConflictSummary)) return false;
        ConflictSummary that = (ConflictSummary) other;
        if (!Comparison.equalsNullSafe(this.id, that.id)) return false;
        if (!this.label.equals(that.label)) return false;
        if (!Comparison.equalsNullSafe(this.detectedAt, that.detectedAt)) return false;
        return this.actionable == that.actionable;
    }

    @Override
    public int hashCode() {
        // Each field's hash is folded in with the multiply-by-31 pattern, so the hash covers the
        // same four fields that equals compares.
        int result = this.id.hashCode() * 31;
        result = Hashes.combine(this.label, result, 31);
        result = (this.detectedAt.hashCode() + result) * 31;
        return Boolean.hashCode(this.actionable) + result;
    }

    @Override
    public String toString() {
        return Hashes.buildString("ConflictSummary(id=", this.id, ", label=", this.label, ", detectedAt=").toString()
                + this.detectedAt + ", actionable=" + this.actionable + ")";
    }
}
