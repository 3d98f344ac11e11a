/*
 * Immutable record of one local calendar object as last observed: its key, optional provider id,
 * provider key, parsed component, semantic hash, deletion flag and observation time. The
 * constructor enforces the invariants in order and stops at the first one broken. A deleted
 * snapshot may drop its component and hash, but an active one needs both. A component that is
 * present must be of the type its key's kind demands.
 */
package unnamed;

import java.time.Instant;

public final class LocalSnapshot {
  public final Cache objectKey;
  public final Long providerId;
  public final String providerKey;
  public final CalendarItem component;
  public final String semanticHash;
  public final boolean deleted;
  public final Instant observedAt;

  public LocalSnapshot(Cache objectKey, Long providerId, String providerKey, CalendarItem component, String semanticHash, boolean deleted, Instant observedAt) {
    this.objectKey = objectKey;
    this.providerId = providerId;
    this.providerKey = providerKey;
    this.component = component;
    this.semanticHash = semanticHash;
    this.deleted = deleted;
    this.observedAt = observedAt;
    // Zero and negative ids are rejected. A null id is allowed.
    if (providerId != null && providerId <= 0L) {
       ValueChecks.require("providerId must be null or positive");
       throw null;
    } else if (StringUtil.isBlank(providerKey)) {
       ValueChecks.require("providerKey must not be blank");
       throw null;
    } else if (!deleted && component == null) {
       ValueChecks.require("active local snapshot requires a component");
       throw null;
    } else if (!deleted && (semanticHash == null || StringUtil.isBlank(semanticHash))) {
       ValueChecks.require("active local snapshot requires a semantic hash");
       throw null;
    } else {
       if (component != null) {
          // The check also runs for a deleted snapshot that still carries a component. Kinds at
          // ordinals 0 and 2 need a CanonicalEvent, 1 and 3 need a TaskItem, and any other ordinal
          // fails.
          switch (objectKey.kind.ordinal()) {
             case 0:
             case 2:
                if (!(component instanceof CanonicalEvent)) {
                   ValueChecks.require("component type must match objectKey type");
                   throw null;
                }
                break;
             case 1:
             case 3:
                if (!(component instanceof TaskItem)) {
                   ValueChecks.require("component type must match objectKey type");
                   throw null;
                }
                break;
             default:
                Failures.noWhenBranchMatched();
                throw null;
          }
       }

      // Runs for deleted and active snapshots alike, after the type checks.
      Checks.checkSha256("semanticHash", semanticHash);
    }
  }

  @Override
  public final String toString() {
    return "LocalSnapshot(objectKey=" + this.objectKey + ", providerId=" + this.providerId + ", providerKey=" + this.providerKey + ", component=" + this.component + ", semanticHash=" + this.semanticHash + ", deleted=" + this.deleted + ", observedAt=" + this.observedAt + ")";
  }

  @Override
  public final int hashCode() {
    // objectKey and observedAt are dereferenced directly, so they must be non-null. Nullable
    // fields add 0.
    int result = this.objectKey.hashCode() * 31;
    result = (result + (this.providerId == null ? 0 : this.providerId.hashCode())) * 31;
    result = HashUtils.combineString(this.providerKey, result, 31);
    result = (result + (this.component == null ? 0 : this.component.hashCode())) * 31;
    result = (result + (this.semanticHash == null ? 0 : this.semanticHash.hashCode())) * 31;
    result = HashUtils.mixBoolean(this.deleted, result, 31);
    return this.observedAt.hashCode() + result;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof LocalSnapshot)) {
      return false;
    } else {
      LocalSnapshot var2 = (LocalSnapshot) other;
      if (!Comparison.equalsNullSafe(this.objectKey, var2.objectKey)) {
         return false;
      } else if (!Comparison.equalsNullSafe(this.providerId, var2.providerId)) {
         return false;
      } else if (!Comparison.equalsNullSafe(this.providerKey, var2.providerKey)) {
         return false;
      } else if (!Comparison.equalsNullSafe(this.component, var2.component)) {
         return false;
      } else if (!Comparison.equalsNullSafe(this.semanticHash, var2.semanticHash)) {
         return false;
      } else if (this.deleted != var2.deleted) {
         return false;
      } else {
         return this.observedAt.equals(var2.observedAt);
      }
   }
  }
}
