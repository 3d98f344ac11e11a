/*
 * Immutable record of one detected sync conflict for an account and object key. It holds the
 * change type, the reason, the baseline and current hashes on both sides, the remote etag, the
 * names of diverging fields, and when the conflict was detected and, optionally, resolved. The
 * constructor validates every argument before the instance escapes. equals, hashCode and toString
 * cover all thirteen fields.
 */
package unnamed;

import java.time.Instant;
import java.util.Iterator;
import java.util.List;

public final class ConflictEntity {
   public final String id;
   public final String accountId;
   public final ChangeType type;
   public final String objectKey;
   public final ConflictReason reason;
   public final String baselineRemoteHash;
   public final String baselineLocalHash;
   public final String remoteHash;
   public final String localHash;
   public final String remoteEtag;
   public final List divergentFields;
   public final Instant detectedAt;
   public final Instant resolvedAt;

   public ConflictEntity(String id, String accountId, ChangeType type, String objectKey, ConflictReason reason, String baselineRemoteHash, String baselineLocalHash, String remoteHash, String localHash, String remoteEtag, List divergentFields, Instant detectedAt, Instant resolvedAt) {
      // getClass() on each required argument raises NullPointerException for a null id, accountId,
      // type, objectKey, reason or detectedAt; the four hashes, the etag and resolvedAt may be
      // null.
      id.getClass();
      accountId.getClass();
      type.getClass();
      objectKey.getClass();
      reason.getClass();
      detectedAt.getClass();
      this.id = id;
      this.accountId = accountId;
      this.type = type;
      this.objectKey = objectKey;
      this.reason = reason;
      this.baselineRemoteHash = baselineRemoteHash;
      this.baselineLocalHash = baselineLocalHash;
      this.remoteHash = remoteHash;
      this.localHash = localHash;
      this.remoteEtag = remoteEtag;
      this.divergentFields = divergentFields;
      this.detectedAt = detectedAt;
      this.resolvedAt = resolvedAt;
      // Fields are assigned before these checks, but a failing check throws, so no half-valid
      // instance is returned.
      if (Strings.isBlank(id)) {
         Requirements.fail("id must not be blank");
         throw null;
      }
      if (Strings.isBlank(accountId)) {
         Requirements.fail("accountId must not be blank");
         throw null;
      }
      if (Strings.isBlank(objectKey)) {
         Requirements.fail("objectKey must not be blank");
         throw null;
      }
      // Each hash, whether null or not, goes to Checks.checkSha256 together with its field name.
      Checks.checkSha256("baselineRemoteHash", baselineRemoteHash);
      Checks.checkSha256("baselineLocalHash", baselineLocalHash);
      Checks.checkSha256("remoteHash", remoteHash);
      Checks.checkSha256("localHash", localHash);
      // The etag is optional, but a present one must not be blank: null passes, while an empty or
      // whitespace-only string fails.
      if (remoteEtag != null && Strings.isBlank(remoteEtag)) {
         Requirements.fail("remoteEtag must be null or non-blank");
         throw null;
      }
      // divergentFields must itself be non-null, because isEmpty is called on it. An empty list is
      // accepted, and a single blank entry rejects the whole entity.
      if (!divergentFields.isEmpty()) {
         Iterator iterator = divergentFields.iterator();

         while(iterator.hasNext()) {
            if (Strings.isBlank((String)iterator.next())) {
               Requirements.fail("divergentFields must not contain blank names");
               throw null;
            }
         }
      }

      Instant resolved = this.resolvedAt;
      // Equal timestamps pass; only a resolvedAt strictly earlier than detectedAt fails, and a
      // null resolvedAt marks an unresolved conflict.
      if (resolved != null && resolved.isBefore(this.detectedAt)) {
         Requirements.fail("resolvedAt must not be before detectedAt");
         throw null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ConflictEntity)) {
         return false;
      } else {
         ConflictEntity entity = (ConflictEntity)other;
         // Enum fields are compared by identity and divergentFields through the list's own equals;
         // the other fields go through null-tolerant Objects.equals.
         return java.util.Objects.equals(this.id, entity.id) && java.util.Objects.equals(this.accountId, entity.accountId) && this.type == entity.type && java.util.Objects.equals(this.objectKey, entity.objectKey) && this.reason == entity.reason && java.util.Objects.equals(this.baselineRemoteHash, entity.baselineRemoteHash) && java.util.Objects.equals(this.baselineLocalHash, entity.baselineLocalHash) && java.util.Objects.equals(this.remoteHash, entity.remoteHash) && java.util.Objects.equals(this.localHash, entity.localHash) && java.util.Objects.equals(this.remoteEtag, entity.remoteEtag) && this.divergentFields.equals(entity.divergentFields) && java.util.Objects.equals(this.detectedAt, entity.detectedAt) && java.util.Objects.equals(this.resolvedAt, entity.resolvedAt);
      }
   }

   @Override
   public final int hashCode() {
      // Folds the fields in declaration order with multiplier 31. The nullable hashes, the etag
      // and resolvedAt add 0 when null, while required fields are dereferenced directly because
      // the constructor has rejected null for them.
      int hash = this.id.hashCode() * 31;
      hash = HashUtils.addHash(this.accountId, hash, 31);
      hash = (this.type.hashCode() + hash) * 31;
      hash = HashUtils.addHash(this.objectKey, hash, 31);
      hash = (this.reason.hashCode() + hash) * 31;
      String baselineRemote = this.baselineRemoteHash;
      hash = (hash + (baselineRemote == null ? 0 : baselineRemote.hashCode())) * 31;
      String baselineLocal = this.baselineLocalHash;
      hash = (hash + (baselineLocal == null ? 0 : baselineLocal.hashCode())) * 31;
      String remote = this.remoteHash;
      hash = (hash + (remote == null ? 0 : remote.hashCode())) * 31;
      String local = this.localHash;
      hash = (hash + (local == null ? 0 : local.hashCode())) * 31;
      String etag = this.remoteEtag;
      hash = (hash + (etag == null ? 0 : etag.hashCode())) * 31;
      hash = HashUtils.addListHash(this.divergentFields, hash, 31);
      hash = (this.detectedAt.hashCode() + hash) * 31;
      Instant resolved = this.resolvedAt;
      return hash + (resolved != null ? resolved.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "ConflictEntity(id=" + this.id + ", accountId=" + this.accountId + ", type=" + this.type + ", objectKey=" + this.objectKey + ", reason=" + this.reason + ", baselineRemoteHash=" + this.baselineRemoteHash + ", baselineLocalHash=" + this.baselineLocalHash + ", remoteHash=" + this.remoteHash + ", localHash=" + this.localHash + ", remoteEtag=" + this.remoteEtag + ", divergentFields=" + this.divergentFields + ", detectedAt=" + this.detectedAt + ", resolvedAt=" + this.resolvedAt + ")";
   }
}
