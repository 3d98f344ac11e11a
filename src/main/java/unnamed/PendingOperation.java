/*
 * Holds one validated pending sync operation and derives updated copies of it. The constructor
 * first null-checks the required fields, then enforces rules that tie fields together: delete
 * operations carry no target hash, local-to-remote writes need the BIDIRECTIONAL policy, optional
 * strings are null or non-blank, the provider row id is positive, and the update time is not
 * before the start time. Each failed rule logs through Log2 and throws NullPointerException.
 * copyWithStage runs the same constructor, so a stage change is validated like a new instance.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;

/**
 * Immutable snapshot of a pending synchronization operation.
 * <p>
 * The {@link #stage} field tracks the lifecycle progress of this operation.
 *
 * <p>The declared value-object state is immutable, validated during construction and participates
 * in {@code equals}, {@code hashCode}, and {@code toString}.</p>
 *
 */
public final class PendingOperation {
    public final String id;
    public final String accountId;
    /**
     * Printed as type= by toString, not kind=.
     */
    public final ChangeType kind;
    public final String objectKey;
    public final ConflictPolicy policy;
    public final OperationType operationType;
    public final String sourceHash;
    public final String targetHash;
    public final String expectedRemoteEtag;
    public final String targetRemoteHref;
    public final String originalProviderId;
    public final String intendedProviderId;
    /**
     * Null when unknown; otherwise it must be strictly positive.
     */
    public final Long providerRowId;
    /**
     * Required; because every field is final, copyWithStage is the way to move an operation to
     * another stage.
     */
    public final OperationStage stage;
    /**
     * Not null-checked up front, yet the updatedAt rule, equals and hashCode all dereference both
     * timestamps, so null values fail with NullPointerException.
     */
    public final Instant startedAt;
    public final Instant updatedAt;
    public final String remoteUid;
    public final String componentShape;

    public PendingOperation(
            String id,
            String accountId,
            ChangeType kind,
            String objectKey,
            ConflictPolicy policy,
            OperationType operationType,
            String sourceHash,
            String targetHash,
            String expectedRemoteEtag,
            String targetRemoteHref,
            String originalProviderId,
            String intendedProviderId,
            Long providerRowId,
            OperationStage stage,
            Instant startedAt,
            Instant updatedAt,
            String remoteUid,
            String componentShape
    ) {
        // Required fields fail fast here, before any field rule runs; the remaining fields may
        // still be null at this point.
        this.id = Objects.requireNonNull(id);
        this.accountId = Objects.requireNonNull(accountId);
        this.kind = Objects.requireNonNull(kind);
        this.objectKey = Objects.requireNonNull(objectKey);
        this.policy = Objects.requireNonNull(policy);
        this.operationType = Objects.requireNonNull(operationType);
        this.sourceHash = Objects.requireNonNull(sourceHash);
        // Nullable here, but the delete rule below decides whether it must be null.
        this.targetHash = targetHash;
        this.expectedRemoteEtag = expectedRemoteEtag;
        this.targetRemoteHref = Objects.requireNonNull(targetRemoteHref);
        this.originalProviderId = originalProviderId;
        this.intendedProviderId = intendedProviderId;
        this.providerRowId = providerRowId;
        this.stage = Objects.requireNonNull(stage);
        this.startedAt = startedAt;
        this.updatedAt = updatedAt;
        this.remoteUid = remoteUid;
        this.componentShape = componentShape;

        // Blank required strings are rejected by logging the reason and then throwing null, which
        // raises NullPointerException rather than IllegalArgumentException.
        if (StringHelpers.isBlank(id)) {
            Log2.error("id must not be blank");
            throw null;
        } else if (StringHelpers.isBlank(accountId)) {
            Log2.error("accountId must not be blank");
            throw null;
        } else if (StringHelpers.isBlank(objectKey)) {
            Log2.error("objectKey must not be blank");
            throw null;
        }
        // Both hashes go through the SHA-256 check before the delete rule below.
        Checks.checkSha256("sourceHash", sourceHash);
        Checks.checkSha256("targetHash", targetHash);
        // A delete type must have a null targetHash and any other type a non-null one; for example
        // a LOCAL_TO_REMOTE_PUT with a null targetHash, or a REMOTE_TO_LOCAL_TOMBSTONE that
        // carries a hash, throws.
        boolean deleteOperation = operationType == OperationType.REMOTE_TO_LOCAL_TOMBSTONE
                || operationType == OperationType.LOCAL_TO_REMOTE_DELETE;
        if (deleteOperation != (targetHash == null)) {
            Log2.error(
                    "delete operations require a null targetHash and non-delete operations require a targetHash"
            );
            throw null;
        } else if (operationType == OperationType.LOCAL_TO_REMOTE_CREATE
                || operationType == OperationType.LOCAL_TO_REMOTE_PUT
                || operationType == OperationType.LOCAL_TO_REMOTE_DELETE) {
            if (policy != ConflictPolicy.BIDIRECTIONAL) {
                Log2.error("remote mutation requires BIDIRECTIONAL policy");
                throw null;
            }
        }
        // Optional strings follow one rule: null means absent, but an empty or blank value is an
        // error, so callers must turn blank input into null.
        if (expectedRemoteEtag != null && StringHelpers.isBlank(expectedRemoteEtag)) {
            Log2.error("expectedRemoteEtag must be null or non-blank");
            throw null;
        }
        // targetRemoteHref is already known non-null from above; this adds the non-blank rule
        // through Require.
        Require.requireNotBlank("targetRemoteHref", targetRemoteHref);
        if (originalProviderId != null && StringHelpers.isBlank(originalProviderId)) {
            Log2.error("originalProviderId must be null or non-blank");
            throw null;
        } else if (intendedProviderId != null && StringHelpers.isBlank(intendedProviderId)) {
            Log2.error("intendedProviderId must be null or non-blank");
            throw null;
        } else if (providerRowId != null && providerRowId <= 0L) {
            Log2.error("providerRowId must be null or positive");
            throw null;
        } else if (updatedAt.isBefore(startedAt)) {
            Log2.error("updatedAt must not be before startedAt");
            throw null;
        } else if (remoteUid != null && StringHelpers.isBlank(remoteUid)) {
            Log2.error("remoteUid must be null or non-blank");
            throw null;
        } else if (componentShape != null && StringHelpers.isBlank(componentShape)) {
            Log2.error("componentShape must be null or non-blank");
            throw null;
        }
    }

    /**
     * Creates a copy of the operation with an updated {@link #stage} and timestamp.
     */
    public static PendingOperation copyWithStage(PendingOperation operation, OperationStage newStage, Instant newUpdatedAt) {
        // All other fields carry over unchanged and the full constructor validation runs again, so
        // a newUpdatedAt earlier than startedAt, or a null stage, throws just as for a new
        // instance.
        return new PendingOperation(
                operation.id,
                operation.accountId,
                operation.kind,
                operation.objectKey,
                operation.policy,
                operation.operationType,
                operation.sourceHash,
                operation.targetHash,
                operation.expectedRemoteEtag,
                operation.targetRemoteHref,
                operation.originalProviderId,
                operation.intendedProviderId,
                operation.providerRowId,
                newStage,       // Modified stage
                operation.startedAt,
                newUpdatedAt,   // Modified timestamp
                operation.remoteUid,
                operation.componentShape
        );
    }

    /**
     * Enums are compared by identity, the timestamps with equals directly, and the other fields
     * with Objects.equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingOperation)) {
            return false;
        }
        PendingOperation other = (PendingOperation) obj;
        return java.util.Objects.equals(id, other.id) && java.util.Objects.equals(accountId, other.accountId) && kind == other.kind && java.util.Objects.equals(objectKey, other.objectKey) && policy == other.policy && operationType == other.operationType && java.util.Objects.equals(sourceHash, other.sourceHash) && java.util.Objects.equals(targetHash, other.targetHash) && java.util.Objects.equals(expectedRemoteEtag, other.expectedRemoteEtag) && java.util.Objects.equals(targetRemoteHref, other.targetRemoteHref) && java.util.Objects.equals(originalProviderId, other.originalProviderId) && java.util.Objects.equals(intendedProviderId, other.intendedProviderId) && java.util.Objects.equals(providerRowId, other.providerRowId) && stage == other.stage && startedAt.equals(other.startedAt) && updatedAt.equals(other.updatedAt) && java.util.Objects.equals(remoteUid, other.remoteUid) && java.util.Objects.equals(componentShape, other.componentShape);
    }

    /**
     * Folds the fields in declaration order with multiplier 31, using 0 for nullable fields that
     * are null, so equal objects hash equally over the same fields that equals compares.
     */
    @Override
    public final int hashCode() {
        int result = id.hashCode() * 31;
        result = StringUtils.hashInto(accountId, result, 31);
        result = (kind.hashCode() + result) * 31;
        result = StringUtils.hashInto(objectKey, result, 31);
        result = (policy.hashCode() + result) * 31;
        result = (operationType.hashCode() + result) * 31;
        result = StringUtils.hashInto(sourceHash, result, 31);
        result = (result + (targetHash == null ? 0 : targetHash.hashCode())) * 31;
        result = (result + (expectedRemoteEtag == null ? 0 : expectedRemoteEtag.hashCode())) * 31;
        result = StringUtils.hashInto(targetRemoteHref, result, 31);
        result = (result + (originalProviderId == null ? 0 : originalProviderId.hashCode())) * 31;
        result = (result + (intendedProviderId == null ? 0 : intendedProviderId.hashCode())) * 31;
        result = (result + (providerRowId == null ? 0 : providerRowId.hashCode())) * 31;
        result = (stage.hashCode() + result) * 31;
        result = (startedAt.hashCode() + result) * 31;
        result = (updatedAt.hashCode() + result) * 31;
        result = (result + (remoteUid == null ? 0 : remoteUid.hashCode())) * 31;
        return result + (componentShape == null ? 0 : componentShape.hashCode());
    }

    @Override
    public final String toString() {
        return StringUtils.builderOf("PendingOperationEntity(id=", this.id, ", accountId=", this.accountId, ", type=")
                .append(this.kind)
                .append(", objectKey=").append(this.objectKey)
                .append(", policy=").append(this.policy)
                .append(", operationType=").append(this.operationType)
                .append(", sourceHash=").append(this.sourceHash)
                .append(", targetHash=").append(this.targetHash)
                .append(", expectedRemoteEtag=").append(this.expectedRemoteEtag)
                .append(", targetRemoteHref=").append(this.targetRemoteHref)
                .append(", originalProviderId=").append(this.originalProviderId)
                .append(", intendedProviderId=").append(this.intendedProviderId)
                .append(", providerRowId=").append(this.providerRowId)
                .append(", stage=").append(this.stage)
                .append(", startedAt=").append(this.startedAt)
                .append(", updatedAt=").append(this.updatedAt)
                .append(", remoteUid=").append(this.remoteUid)
                .append(", componentShape=").append(this.componentShape).append(")").toString();
    }

}
