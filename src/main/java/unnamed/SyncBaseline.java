/*
 * An immutable record of nine fields describing an object's remote and local presence, content
 * hashes, href, etag, conflict policy and timestamp. The constructor rejects inconsistent
 * combinations. equals, hashCode and toString cover all nine fields.
 */
package unnamed;

import java.time.Instant;

public final class SyncBaseline {

    public final Cache objectKey;

    public final ConflictPolicy policy;

    public final boolean remoteExists;

    public final boolean localExists;

    public final String remoteHash;

    public final String localHash;

    public final String remoteHref;

    public final String etag;

    public final Instant syncedAt;

    public SyncBaseline(Cache objectKey, ConflictPolicy policy, boolean remoteExists, boolean localExists, String remoteHash, String localHash, String remoteHref, String etag, Instant syncedAt) {

        this.objectKey = objectKey;
        this.policy = policy;
        this.remoteExists = remoteExists;
        this.localExists = localExists;
        this.remoteHash = remoteHash;
        this.localHash = localHash;
        this.remoteHref = remoteHref;
        this.etag = etag;
        this.syncedAt = syncedAt;

        // A side that exists must carry a non-blank hash. The presence checks run before the
        // SHA-256 format checks, so a missing required hash is reported as missing rather than
        // malformed.
        if (remoteExists && (remoteHash == null || Strings.isBlank(remoteHash))) {
            Logger3.error("existing remote baseline requires remoteHash");
            throw null;
        }
        if (localExists && (localHash == null || Strings.isBlank(localHash))) {
            Logger3.error("existing local baseline requires localHash");
            throw null;
        }
        ValueChecks.checkSha256("remoteHash", remoteHash);
        ValueChecks.checkSha256("localHash", localHash);
        // href and etag are optional, but when given they must contain non-blank text. For
        // example, an all-space etag is rejected, while null passes.
        if (remoteHref != null && Strings.isBlank(remoteHref)) {
            Logger3.error("remoteHref must be null or non-blank");
            throw null;
        }
        if (etag != null && Strings.isBlank(etag)) {
            Logger3.error("etag must be null or non-blank");
            throw null;
        }
        // syncedAt is the only field checked for null outright. hashCode dereferences objectKey,
        // policy and syncedAt directly.
        if (syncedAt == null) {
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {

            return true;
        }

        if (!(other instanceof SyncBaseline)) {

            return false;
        }

        final SyncBaseline that = (SyncBaseline) other;

        // objectKey is compared with equals and policy by reference. The nullable strings and
        // syncedAt use the null-safe helper.
        if (!this.objectKey.equals((that.objectKey))) {

            return false;
        }

        if (this.policy != that.policy) {

            return false;
        }

        if (this.remoteExists != that.remoteExists) {

            return false;
        }

        if (this.localExists != that.localExists) {

            return false;
        }

        if (!AppUtils.equalsNullSafe(this.remoteHash, that.remoteHash)) {

            return false;
        }

        if (!AppUtils.equalsNullSafe(this.localHash, that.localHash)) {

            return false;
        }

        if (!AppUtils.equalsNullSafe(this.remoteHref, that.remoteHref)) {

            return false;
        }

        if (!AppUtils.equalsNullSafe(this.etag, that.etag)) {

            return false;
        }

        return AppUtils.equalsNullSafe(this.syncedAt, that.syncedAt);
    }

    @Override
    public final int hashCode() {

        // Each field's hash is added and the running total is multiplied by 31 before the next
        // field, with null strings contributing 0. syncedAt is added last, without a final
        // multiply.
        int result = this.objectKey.hashCode() * 31;

        result = (this.policy.hashCode() + result) * 31;

        result = HashUtils.combine(this.remoteExists, result, 31);

        result = HashUtils.combine(this.localExists, result, 31);

        result = (result + (this.remoteHash == null ? 0 : this.remoteHash.hashCode())) * 31;

        result = (result + (this.localHash == null ? 0 : this.localHash.hashCode())) * 31;

        result = (result + (this.remoteHref == null ? 0 : this.remoteHref.hashCode())) * 31;

        result = (result + (this.etag == null ? 0 : this.etag.hashCode())) * 31;

        return this.syncedAt.hashCode() + result;
    }

    @Override
    public final String toString() {

        return "Baseline(objectKey=" + this.objectKey + ", policy=" + this.policy + ", remoteExists=" + this.remoteExists + ", localExists=" + this.localExists + ", remoteHash=" + this.remoteHash + ", localHash=" + this.localHash + ", remoteHref=" + this.remoteHref + ", etag=" + this.etag + ", syncedAt=" + this.syncedAt + ")";
    }
}
