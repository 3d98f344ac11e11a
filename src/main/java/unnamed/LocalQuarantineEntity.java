/*
 * Record of one provider row set aside for an account, with its change type, provider id, row id
 * and the instant it was quarantined. The constructor assigns the fields first and then validates
 * them. id, accountId and providerId must be non-blank, type must be EVENT or TASK, and
 * providerRowId must be positive. Each failure logs a message and then throws. equals and hashCode
 * cover all six fields.
 */
package unnamed;

import java.time.Instant;

public final class LocalQuarantineEntity {
   public final String id;

   public final String accountId;

   public final ChangeType type;

   public final String providerId;

   public final long providerRowId;

   public final Instant quarantinedAt;

   public LocalQuarantineEntity(String id, String accountId, ChangeType type, String providerId, long providerRowId, Instant quarantinedAt) {
      this.id = id;
      this.accountId = accountId;
      this.type = type;
      this.providerId = providerId;
      this.providerRowId = providerRowId;
      this.quarantinedAt = quarantinedAt;
      // Checks run in a fixed order and stop at the first failure: id, accountId, type,
      // providerId, then providerRowId. An entity with both id and accountId blank reports only
      // the id message.
      if (!Strings.isBlank(id)) {
         if (!Strings.isBlank(accountId)) {
            ChangeType quarantineType = this.type;
            if (!(quarantineType == ChangeType.EVENT || quarantineType == ChangeType.TASK)) {
               Logger3.error("only normal provider rows can be quarantined");
               // Throwing null raises a NullPointerException, so callers see an NPE after the
               // logged message.
               throw null;
            } else {
               if (!Strings.isBlank(providerId)) {
                  // Zero is rejected along with negatives: a row id of 0 or -1 fails, and 1
                  // passes.
                  if (this.providerRowId <= 0L) {
                     Logger3.error("providerRowId must be positive");
                     throw null;
                  }

               } else {
                  Logger3.error("providerId must not be blank");
                  throw null;
               }
            }
         } else {
            Logger3.error("accountId must not be blank");
            throw null;
         }
      } else {
         Logger3.error("id must not be blank");
         throw null;
      }
   }

   @Override
   public final String toString() {
      return "LocalQuarantineEntity(id=" + this.id + ", accountId=" + this.accountId + ", type=" + this.type + ", providerId=" + this.providerId + ", providerRowId=" + this.providerRowId + ", quarantinedAt=" + this.quarantinedAt + ")";
   }

   @Override
   public final int hashCode() {
      // Standard multiply-by-31 combination over all six fields; Long.hashCode folds the row id's
      // high and low 32 bits together.
      return ((((this.id.hashCode() * 31 + this.accountId.hashCode()) * 31 + this.type.hashCode()) * 31 + this.providerId.hashCode()) * 31 + Long.hashCode(this.providerRowId)) * 31 + this.quarantinedAt.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof LocalQuarantineEntity) {
            LocalQuarantineEntity entity = (LocalQuarantineEntity) other;
            if (!java.util.Objects.equals(this.id, entity.id) || !java.util.Objects.equals(this.accountId, entity.accountId) || this.type != entity.type || !java.util.Objects.equals(this.providerId, entity.providerId) || this.providerRowId != entity.providerRowId || !this.quarantinedAt.equals(entity.quarantinedAt)) {
               return false;
            }
         } else {
            return false;
         }
      }
      return true;
   }
}
