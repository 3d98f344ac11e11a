/*
 * Holds one account's agreed starting point: a remote item paired with a local snapshot and a
 * time. The constructor checks that the two sides agree before the object can be used. Equality
 * covers all four fields, and toString keeps the contents out of logs.
 */
package unnamed;

import java.time.Instant;

public final class BootstrapBaseline {
   public final String accountId;
   public final RemoteSyncItem remote;
   public final LocalSnapshot local;
   public final Instant timestamp;

   public BootstrapBaseline(String accId, RemoteSyncItem remote, LocalSnapshot local, Instant ts) {
      // Dereferences the id so a null account id fails at once, before the blank check below.
      accId.getClass();
      this.accountId = accId;
      this.remote = remote;
      this.local = local;
      this.timestamp = ts;
      // Each rule logs its reason and then throws. So an instance exists only if the id is
      // non-blank, the object keys match, the semantic hashes are equal and the local side is not
      // deleted.
      if (Strings.isBlank(accId)) {
         Logger3.error("accountId must not be blank");
         throw null;
      } else if (!AppUtils.equalsNullSafe(remote.remoteItem, local.objectKey)) {
         Logger3.error("remote and local object keys must match");
         throw null;
      } else if (!remote.semanticHash.equals(local.semanticHash)) {
         Logger3.error("bootstrap readback must match remote hash");
         throw null;
      } else if (local.deleted) {
         Logger3.error("bootstrap baseline cannot use deleted local item");
         throw null;
      }
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof BootstrapBaseline)) {
            return false;
         }

         BootstrapBaseline baseline = (BootstrapBaseline)other;
         if (!AppUtils.equalsNullSafe(this.accountId, baseline.accountId) || !this.remote.equals(baseline.remote) || !this.local.equals(baseline.local) || !this.timestamp.equals(baseline.timestamp)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // A 31-based fold over the same four fields that equals compares, so equal baselines hash
      // alike.
      return ((this.accountId.hashCode() * 31 + this.remote.hashCode()) * 31 + this.local.hashCode()) * 31 + this.timestamp.hashCode();
   }

   @Override
   public String toString() {
      return "BootstrapBaseline(<redacted>)";
   }
}
