/*
 * Lease record for the fixed name "global-sync". The constructor checks the record: a blank owner,
 * or an expiresAt that is not strictly after acquiredAt, causes a Log2.error and then a
 * NullPointerException from throw null. The name is not stored. It appears as a constant in
 * toString and hashCode and is not compared in equals.
 */
package unnamed;

import java.time.Instant;

public final class SyncLeaseEntity {
   public final String owner;
   public final Instant acquiredAt;
   public final Instant expiresAt;

   public SyncLeaseEntity(String owner, Instant acquiredAt, Instant expiresAt) {
      this.owner = owner;
      this.acquiredAt = acquiredAt;
      this.expiresAt = expiresAt;
      if (StringUtil.isBlank("global-sync")) {
         Log2.error("name must not be blank");
         throw null;
      }
      if (StringUtil.isBlank(owner)) {
         Log2.error("owner must not be blank");
         throw null;
      }
      // The check is strict, so a lease whose expiresAt equals acquiredAt is rejected.
      if (!expiresAt.isAfter(acquiredAt)) {
         Log2.error("expiresAt must be after acquiredAt");
         throw null;
      }
   }

   @Override
   public final String toString() {
      return "SyncLeaseEntity(name=global-sync, owner=" + this.owner + ", acquiredAt=" + this.acquiredAt + ", expiresAt=" + this.expiresAt + ")";
   }

   @Override
   public final int hashCode() {
      // The hash is seeded with the constant name and then mixes the same three fields that equals
      // compares, so equal leases always hash alike.
      int result = "global-sync".hashCode();
      result = result * 31 + this.owner.hashCode();
      result = result * 31 + this.acquiredAt.hashCode();
      result = result * 31 + this.expiresAt.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SyncLeaseEntity)) {
         return false;
      } else {
         SyncLeaseEntity lease = (SyncLeaseEntity) other;
         if (!java.util.Objects.equals(this.owner, lease.owner)) {
            return false;
         } else if (!this.acquiredAt.equals(lease.acquiredAt)) {
            return false;
         } else {
            return this.expiresAt.equals(lease.expiresAt);
         }
      }
   }
}
