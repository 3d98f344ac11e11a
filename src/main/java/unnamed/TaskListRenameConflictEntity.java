/*
 * Immutable record of a rename conflict for one mapping within an account. It holds the baseline
 * name, the current name on each side, an optional requested resolution with its fingerprint, and
 * two timestamps. The constructor first null-checks the required fields, then applies cross-field
 * rules in a fixed order and stops at the first rule that fails. equals and hashCode cover all
 * eleven fields.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;

public final class TaskListRenameConflictEntity {

    public final String id;

    public final String accountId;

    public final String mappingId;

    /**
     * Required, and compared with == in equals.
     */
    public final RenameConflictType kind;

    public final String baselineName;

    /**
     * Null or non-blank, and it may be null only while remoteName is non-null.
     */
    public final String localName;

    public final String remoteName;

    /**
     * Optional, but it must be non-null whenever a fingerprint is set.
     */
    public final ConflictResolution resolution;

    /**
     * Null, or text matching HashPatterns.HEX_64.
     */
    public final String resolutionContentFingerprint;

    /**
     * This field is not null-checked, yet the ordering check below dereferences it through
     * isBefore, so a null detectedAt fails construction with NullPointerException.
     */
    public final Instant detectedAt;

    public final Instant updatedAt;

    public TaskListRenameConflictEntity(
            String id,
            String accountId,
            String mappingId,
            RenameConflictType kind,
            String baselineName,
            String localName,
            String remoteName,
            ConflictResolution resolution,
            String resolutionContentFingerprint,
            Instant detectedAt,
            Instant updatedAt) {
        // Null checks run before any rule check, so a null required argument fails with
        // NullPointerException instead of a Preconditions message.
        this.id = Objects.requireNonNull(id);
        this.accountId = Objects.requireNonNull(accountId);
        this.mappingId = Objects.requireNonNull(mappingId);
        this.kind = Objects.requireNonNull(kind);
        this.baselineName = Objects.requireNonNull(baselineName);
        this.localName = localName;
        this.remoteName = remoteName;
        this.resolution = resolution;
        this.resolutionContentFingerprint = resolutionContentFingerprint;
        this.detectedAt = detectedAt;
        this.updatedAt = Objects.requireNonNull(updatedAt);
        if (Strings.isBlank(id)) {
            Preconditions.fail("id must not be blank");
            // If Preconditions.fail ever returned, throw null would still end the branch with a
            // NullPointerException, so construction never continues past a failed rule.
            throw null;
        }
        if (Strings.isBlank(accountId)) {
            Preconditions.fail("accountId must not be blank");
            throw null;
        }
        if (Strings.isBlank(mappingId)) {
            Preconditions.fail("mappingId must not be blank");
            throw null;
        }
        if (Strings.isBlank(baselineName)) {
            Preconditions.fail("baselineName must not be blank");
            throw null;
        }
        // Optional names are checked only when present: null passes, and blank text as judged by
        // Strings.isBlank fails.
        if (localName != null && Strings.isBlank(localName)) {
            Preconditions.fail("localName must be null or non-blank");
            throw null;
        }
        if (remoteName != null && Strings.isBlank(remoteName)) {
            Preconditions.fail("remoteName must be null or non-blank");
            throw null;
        }
        // For example, localName "Work" with remoteName null passes, but both null fails here.
        if (localName == null && remoteName == null) {
            Preconditions.fail("at least one side must still exist");
            throw null;
        }
        // The format is checked before the pairing rule below, so a malformed fingerprint reports
        // the format message even when resolution is null.
        if (resolutionContentFingerprint != null && !HashPatterns.HEX_64.matches(resolutionContentFingerprint)) {
            Preconditions.fail("resolutionContentFingerprint must be null or a lowercase SHA-256 value");
            throw null;
        }
        // A resolution without a fingerprint is allowed; only a fingerprint without a resolution
        // is rejected.
        if (resolution == null && resolutionContentFingerprint != null) {
            Preconditions.fail("content fingerprint requires a requested resolution");
            throw null;
        }
        // Equal instants pass. For example, detected at 10:00 and updated at 09:59 fails.
        if (updatedAt.isBefore(detectedAt)) {
            Preconditions.fail("updatedAt must not be before detectedAt");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // kind and resolution compare by identity, and detectedAt is dereferenced directly while
        // the other fields go through Objects.equals.
        return this == other || (other instanceof TaskListRenameConflictEntity &&
                                 java.util.Objects.equals(this.id, ((TaskListRenameConflictEntity) other).id) &&
                                 java.util.Objects.equals(this.accountId, ((TaskListRenameConflictEntity) other).accountId) &&
                                 java.util.Objects.equals(this.mappingId, ((TaskListRenameConflictEntity) other).mappingId) &&
                                 this.kind == ((TaskListRenameConflictEntity) other).kind &&
                                 java.util.Objects.equals(this.baselineName, ((TaskListRenameConflictEntity) other).baselineName) &&
                                 java.util.Objects.equals(this.localName, ((TaskListRenameConflictEntity) other).localName) &&
                                 java.util.Objects.equals(this.remoteName, ((TaskListRenameConflictEntity) other).remoteName) &&
                                 this.resolution == ((TaskListRenameConflictEntity) other).resolution &&
                                 java.util.Objects.equals(this.resolutionContentFingerprint, ((TaskListRenameConflictEntity) other).resolutionContentFingerprint) &&
                                 this.detectedAt.equals(((TaskListRenameConflictEntity) other).detectedAt) &&
                                 java.util.Objects.equals(this.updatedAt, ((TaskListRenameConflictEntity) other).updatedAt));
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order that equals compares them, multiplying by 31 between
        // steps, and each null optional field adds 0.
        int result = this.id.hashCode() * 31;
        result = HashUtils.accumulate(this.accountId, result, 31);
        result = HashUtils.accumulate(this.mappingId, result, 31);
        result = (this.kind.hashCode() + result) * 31;
        result = HashUtils.accumulate(this.baselineName, result, 31);
        result = (result + (this.localName == null ? 0 : this.localName.hashCode())) * 31;
        result = (result + (this.remoteName == null ? 0 : this.remoteName.hashCode())) * 31;
        result = (result + (this.resolution == null ? 0 : this.resolution.hashCode())) * 31;
        result = (result + (this.resolutionContentFingerprint == null ? 0 : this.resolutionContentFingerprint.hashCode())) * 31;
        result = (this.detectedAt.hashCode() + result) * 31;
        return this.updatedAt.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Every field is listed in declaration order, and StringBuilder.append prints null fields
        // as null.
        return HashUtils.newStringBuilder("TaskListRenameConflictEntity(id=", this.id, ", accountId=", this.accountId, ", mappingId=")
                .append(this.mappingId)
                .append(", kind=")
                .append(this.kind)
                .append(", baselineName=")
                .append(this.baselineName)
                .append(", localName=")
                .append(this.localName)
                .append(", remoteName=")
                .append(this.remoteName)
                .append(", resolution=")
                .append(this.resolution)
                .append(", resolutionContentFingerprint=")
                .append(this.resolutionContentFingerprint)
                .append(", detectedAt=")
                .append(this.detectedAt)
                .append(", updatedAt=")
                .append(this.updatedAt)
                .append(")")
                .toString();
    }
}
