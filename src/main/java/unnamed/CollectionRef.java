/*
 * Immutable value naming a remote collection. The constructor checks it: a blank accountId or
 * href, an href that is not an https URI with a non-blank host and no user info, or a
 * localCollectionId that is non-null but blank each cause a Log2.error and then a
 * NullPointerException from throw null. equals and hashCode cover all five fields.
 */
package unnamed;

import java.net.URI;
import java.util.Objects;

import kotlin.Result.Failure;

/**
 * Reference to a remote collection of the given kind.
 * The href must be an absolute HTTPS URL without user info.
 */
public final class CollectionRef {
   public final String accountId;
   public final String href;
   public final String displayName;
   public final ObjectType kind;
   public final String localCollectionId;

   public CollectionRef(String accountId, String href, String displayName, ObjectType kind, String localCollectionId) {
      this.accountId = accountId;
      this.href = href;
      this.displayName = displayName;
      this.kind = kind;
      this.localCollectionId = localCollectionId;
      if (StringUtil.isBlank(accountId)) {
         Log2.error("accountId must not be blank");
         throw null;
      }
      if (StringUtil.isBlank(href)) {
         Log2.error("href must not be blank");
         throw null;
      }
      // A parse failure is wrapped in Failure and becomes a null uri. This turns a
      // URISyntaxException into the generic href error at the end instead of letting it propagate.
      Object parsed;
      try {
         parsed = new URI(href);
      } catch (Throwable e) {
         parsed = new Failure(e);
      }
      URI uri = (URI) (parsed instanceof Failure ? null : parsed);
      if (Objects.equals(uri != null ? uri.getScheme() : null, "https")) {
         String host;
         if (uri != null) {
            host = uri.getHost();
         } else {
            host = null;
         }
         if (host != null && !StringUtil.isBlank(host) && (uri != null ? uri.getUserInfo() : null) == null) {
            // localCollectionId is checked only after the href passes. A null localCollectionId is
            // accepted, while "" or "  " is rejected.
            String localId = this.localCollectionId;
            if (localId != null && StringUtil.isBlank(localId)) {
               Log2.error("localCollectionId must be null or non-blank");
               throw null;
            }
            // Returning here is the only way to finish construction; every other path falls
            // through to the href error below.
            return;
         }
      }
      Log2.error("href must be an absolute HTTPS URL without user info");
      throw null;
   }

   @Override
   public final String toString() {
      return "CollectionRef(accountId=" + this.accountId + ", href=" + this.href + ", displayName=" + this.displayName + ", kind=" + this.kind + ", localCollectionId=" + this.localCollectionId + ")";
   }

   @Override
   public final int hashCode() {
      // Standard 31-multiplier hash over the same fields that equals compares; a null
      // localCollectionId contributes 0.
      int result = this.accountId.hashCode();
      result = result * 31 + this.href.hashCode();
      result = result * 31 + this.displayName.hashCode();
      result = result * 31 + this.kind.hashCode();
      result = result * 31 + (this.localCollectionId == null ? 0 : this.localCollectionId.hashCode());
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CollectionRef)) {
         return false;
      } else {
         CollectionRef ref = (CollectionRef) other;
         if (!AppUtils.equalsNullSafe(this.accountId, ref.accountId)) {
            return false;
         } else if (!AppUtils.equalsNullSafe(this.href, ref.href)) {
            return false;
         } else if (!AppUtils.equalsNullSafe(this.displayName, ref.displayName)) {
            return false;
         } else if (this.kind != ref.kind) {
            return false;
         } else {
            return AppUtils.equalsNullSafe(this.localCollectionId, ref.localCollectionId);
         }
      }
   }
}
