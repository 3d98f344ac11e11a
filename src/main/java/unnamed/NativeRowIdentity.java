/*
 * Value key naming a native row by change type, provider key and numeric row id. Two identities
 * are equal only when all three match, and hashCode combines the same three fields, so equal keys
 * hash alike.
 */
package unnamed;

public final class NativeRowIdentity {
   public final ChangeType type;

   public final String providerKey;

   public final long providerRowId;

   public NativeRowIdentity(ChangeType type, String providerKey, long providerRowId) {
      this.type = type;
      this.providerKey = providerKey;
      this.providerRowId = providerRowId;
   }

   @Override
   public final String toString() {
      return "NativeRowIdentity(type=" + this.type + ", providerKey=" + this.providerKey + ", providerRowId=" + this.providerRowId + ")";
   }

   @Override
   public final int hashCode() {
      // type and providerKey are dereferenced here, so both must be non-null. For example, type
      // hash h, key hash k and row 5 give (h*31+k)*31+5.
      return (this.type.hashCode() * 31 + this.providerKey.hashCode()) * 31 + Long.hashCode(this.providerRowId);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof NativeRowIdentity)) {
         return false;
      }
      NativeRowIdentity identity = (NativeRowIdentity) other;
      if (this.type != identity.type) {
         return false;
      }
      if (!java.util.Objects.equals(this.providerKey, identity.providerKey)) {
         return false;
      }
      return this.providerRowId == identity.providerRowId;
   }
}
