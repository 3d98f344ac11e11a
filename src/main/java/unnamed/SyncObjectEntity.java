/*
 * Immutable record of sixteen fields for one synced object: ids, remote location and ETag,
 * provider id and row, two baseline hashes, a tombstone flag, the last successful sync time and a
 * component shape. The constructor null-checks the required fields and then validates the rest,
 * failing through Log2.fail or helper checks. copy builds a variant that keeps the identity fields
 * and picks each changeable field from either the source or the arguments. equals, hashCode and
 * toString cover all sixteen fields.
 */
package unnamed;

import java.time.Instant;

public final class SyncObjectEntity {
    public final String id;
    public final String accountId;
    public final ChangeType type;
    public final String objectKey;
    public final ConflictPolicy policy;
    public final String collectionUrl;
    public final String remoteHref;
    public final String remoteUid;
    /**
     * Null is allowed; when present, it must not be blank.
     */
    public final String remoteEtag;
    public final String providerId;
    /**
     * Null or positive; zero and negative values are rejected.
     */
    public final Long providerRowId;
    /**
     * Both baseline hashes go through Checks.checkSha256 during construction.
     */
    public final String baselineRemoteHash;
    public final String baselineLocalHash;
    public final boolean tombstoned;
    /**
     * Not validated. copy always takes it from the argument, never from the source.
     */
    public final Instant lastSuccessfulSync;
    /**
     * Null is allowed, otherwise it must be non-blank. copy always keeps the source's value.
     */
    public final String componentShape;

    public SyncObjectEntity(String id, String accountId, ChangeType type, String objectKey, ConflictPolicy policy, String collectionUrl, String remoteHref, String remoteUid, String remoteEtag, String providerId, Long providerRowId, String baselineRemoteHash, String baselineLocalHash, boolean tombstoned, Instant lastSuccessfulSync, String componentShape) {
        // Null-checks the nine required arguments. remoteEtag, providerRowId, the two hashes,
        // lastSuccessfulSync and componentShape are not null-checked here.
        id.getClass();
        accountId.getClass();
        type.getClass();
        objectKey.getClass();
        policy.getClass();
        collectionUrl.getClass();
        remoteHref.getClass();
        remoteUid.getClass();
        providerId.getClass();
        // Fields are assigned before validation, but a failing check ends construction, so no
        // caller receives the instance.
        this.id = id;
        this.accountId = accountId;
        this.type = type;
        this.objectKey = objectKey;
        this.policy = policy;
        this.collectionUrl = collectionUrl;
        this.remoteHref = remoteHref;
        this.remoteUid = remoteUid;
        this.remoteEtag = remoteEtag;
        this.providerId = providerId;
        this.providerRowId = providerRowId;
        this.baselineRemoteHash = baselineRemoteHash;
        this.baselineLocalHash = baselineLocalHash;
        this.tombstoned = tombstoned;
        this.lastSuccessfulSync = lastSuccessfulSync;
        this.componentShape = componentShape;
        // Required text fields are checked in declaration order, so the first failing field
        // decides the error message.
        if (Strings.isBlank(id)) {
            Log2.fail("id must not be blank");
            throw null;
        }
        if (Strings.isBlank(accountId)) {
            Log2.fail("accountId must not be blank");
            throw null;
        }
        if (Strings.isBlank(objectKey)) {
            Log2.fail("objectKey must not be blank");
            throw null;
        }
        // collectionUrl and remoteHref go through IteratorBase.requireValid, with the field name
        // passed along, instead of a blank check.
        IteratorBase.requireValid("collectionUrl", collectionUrl);
        IteratorBase.requireValid("remoteHref", remoteHref);
        if (Strings.isBlank(remoteUid)) {
            Log2.fail("remoteUid must not be blank");
            throw null;
        }
        // Optional text fields such as remoteEtag may be null, but once given they must not be
        // blank.
        if (remoteEtag != null && Strings.isBlank(remoteEtag)) {
            Log2.fail("remoteEtag must be null or non-blank");
            throw null;
        }
        if (Strings.isBlank(providerId)) {
            Log2.fail("providerId must not be blank");
            throw null;
        }
        // For example, 7L and null pass, while 0L and -3L fail.
        if (providerRowId != null && providerRowId.longValue() <= 0) {
            Log2.fail("providerRowId must be null or positive");
            throw null;
        }
        Checks.checkSha256("baselineRemoteHash", baselineRemoteHash);
        Checks.checkSha256("baselineLocalHash", baselineLocalHash);
        if (componentShape != null && Strings.isBlank(componentShape)) {
            Log2.fail("componentShape must be null or non-blank");
            throw null;
        }
    }

    // Each set bit of mask keeps the source entity's value instead of the given one.
    public static SyncObjectEntity copy(SyncObjectEntity source, String remoteEtag, String providerId, Long providerRowId, String baselineRemoteHash, String baselineLocalHash, boolean tombstoned, Instant lastSuccessfulSync, int mask) {
        // The bits map to fields as follows: 256 remoteEtag, 512 providerId, 1024 providerRowId,
        // 2048 baselineRemoteHash, 4096 baselineLocalHash and 8192 tombstoned. Other bits change
        // nothing. For example, mask 8448 (256 + 8192) keeps the source's ETag and tombstone flag
        // and takes the other four values from the arguments.
        String newRemoteEtag = (mask & 256) != 0 ? source.remoteEtag : remoteEtag;
        String newProviderId = (mask & 512) != 0 ? source.providerId : providerId;
        Long newProviderRowId = (mask & 1024) != 0 ? source.providerRowId : providerRowId;
        String newBaselineRemoteHash = (mask & 2048) != 0 ? source.baselineRemoteHash : baselineRemoteHash;
        String newBaselineLocalHash = (mask & 4096) != 0 ? source.baselineLocalHash : baselineLocalHash;
        boolean newTombstoned = (mask & 8192) != 0 ? source.tombstoned : tombstoned;
        // The identity fields and componentShape are always copied from source, so copy cannot
        // change them.
        String componentShape = source.componentShape;
        String id = source.id;
        source.getClass();
        String accountId = source.accountId;
        accountId.getClass();
        ChangeType type = source.type;
        type.getClass();
        String objectKey = source.objectKey;
        objectKey.getClass();
        ConflictPolicy policy = source.policy;
        policy.getClass();
        String collectionUrl = source.collectionUrl;
        collectionUrl.getClass();
        String remoteHref = source.remoteHref;
        remoteHref.getClass();
        String remoteUid = source.remoteUid;
        remoteUid.getClass();
        // With bit 512 clear, a null providerId argument fails here, before construction.
        newProviderId.getClass();
        // The constructor reruns every check, so new values that break a rule fail here.
        // lastSuccessfulSync has no mask bit and always comes from the argument.
        return new SyncObjectEntity(id, accountId, type, objectKey, policy, collectionUrl, remoteHref, remoteUid, newRemoteEtag, newProviderId, newProviderRowId, newBaselineRemoteHash, newBaselineLocalHash, newTombstoned, lastSuccessfulSync, componentShape);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncObjectEntity)) {
            return false;
        }
        SyncObjectEntity syncObjectEntity = (SyncObjectEntity) obj;
        // The enums type and policy compare by identity. Every other field compares through
        // Objects.equals, so a null equals only another null.
        return java.util.Objects.equals(this.id, syncObjectEntity.id) && java.util.Objects.equals(this.accountId, syncObjectEntity.accountId) && this.type == syncObjectEntity.type && java.util.Objects.equals(this.objectKey, syncObjectEntity.objectKey) && this.policy == syncObjectEntity.policy && java.util.Objects.equals(this.collectionUrl, syncObjectEntity.collectionUrl) && java.util.Objects.equals(this.remoteHref, syncObjectEntity.remoteHref) && java.util.Objects.equals(this.remoteUid, syncObjectEntity.remoteUid) && java.util.Objects.equals(this.remoteEtag, syncObjectEntity.remoteEtag) && java.util.Objects.equals(this.providerId, syncObjectEntity.providerId) && java.util.Objects.equals(this.providerRowId, syncObjectEntity.providerRowId) && java.util.Objects.equals(this.baselineRemoteHash, syncObjectEntity.baselineRemoteHash) && java.util.Objects.equals(this.baselineLocalHash, syncObjectEntity.baselineLocalHash) && this.tombstoned == syncObjectEntity.tombstoned && java.util.Objects.equals(this.lastSuccessfulSync, syncObjectEntity.lastSuccessfulSync) && java.util.Objects.equals(this.componentShape, syncObjectEntity.componentShape);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order, using a multiplier of 31. Non-null fields are
        // mixed through HashUtils.mixHash and the boolean through HashUtils.mixBoolean, and each
        // nullable field adds 0 when null. It covers the same fields as equals, so equal records
        // hash alike.
        int d = HashUtils.mixHash(this.collectionUrl, (this.policy.hashCode() + HashUtils.mixHash(this.objectKey, (this.type.hashCode() + HashUtils.mixHash(this.accountId, this.id.hashCode() * 31, 31)) * 31, 31)) * 31, 31);
        int d2 = HashUtils.mixHash(this.remoteUid, HashUtils.mixHash(this.remoteHref, d, 31), 31);
        String remoteEtag = this.remoteEtag;
        int d3 = HashUtils.mixHash(this.providerId, (d2 + (remoteEtag == null ? 0 : remoteEtag.hashCode())) * 31, 31);
        Long providerRowId = this.providerRowId;
        int hashCode = (d3 + (providerRowId == null ? 0 : providerRowId.hashCode())) * 31;
        String baselineRemoteHash = this.baselineRemoteHash;
        int hashCode2 = (hashCode + (baselineRemoteHash == null ? 0 : baselineRemoteHash.hashCode())) * 31;
        String baselineLocalHash = this.baselineLocalHash;
        int f = HashUtils.mixBoolean(this.tombstoned, (hashCode2 + (baselineLocalHash == null ? 0 : baselineLocalHash.hashCode())) * 31, 31);
        Instant instant = this.lastSuccessfulSync;
        int hashCode3 = (f + (instant == null ? 0 : instant.hashCode())) * 31;
        String componentShape = this.componentShape;
        return hashCode3 + (componentShape != null ? componentShape.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String id = this.id;
        String accountId = this.accountId;
        ChangeType type = this.type;
        String objectKey = this.objectKey;
        ConflictPolicy conflictPolicy = this.policy;
        String collectionUrl = this.collectionUrl;
        String remoteHref = this.remoteHref;
        String remoteUid = this.remoteUid;
        String remoteEtag = this.remoteEtag;
        String providerId = this.providerId;
        Long providerRowId = this.providerRowId;
        String baselineRemoteHash = this.baselineRemoteHash;
        String baselineLocalHash = this.baselineLocalHash;
        boolean tombstoned = this.tombstoned;
        Instant instant = this.lastSuccessfulSync;
        String componentShape = this.componentShape;
        // Prints every field by name in declaration order, including the ids and both hashes,
        // unlike SyncCandidate's fixed text.
        StringBuilder builder = HashUtils.newBuilder("SyncObjectEntity(id=", id, ", accountId=", accountId, ", type=");
        builder.append(type);
        builder.append(", objectKey=");
        builder.append(objectKey);
        builder.append(", policy=");
        builder.append(conflictPolicy);
        builder.append(", collectionUrl=");
        builder.append(collectionUrl);
        builder.append(", remoteHref=");
        builder.append(remoteHref);
        builder.append(", remoteUid=");
        builder.append(remoteUid);
        builder.append(", remoteEtag=");
        builder.append(remoteEtag);
        builder.append(", providerId=");
        builder.append(providerId);
        builder.append(", providerRowId=");
        builder.append(providerRowId);
        builder.append(", baselineRemoteHash=");
        builder.append(baselineRemoteHash);
        builder.append(", baselineLocalHash=");
        builder.append(baselineLocalHash);
        builder.append(", tombstoned=");
        builder.append(tombstoned);
        builder.append(", lastSuccessfulSync=");
        builder.append(instant);
        builder.append(", componentShape=");
        builder.append(componentShape);
        builder.append(")");
        return builder.toString();
    }
}
