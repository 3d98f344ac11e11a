/*
 * Value object bundling what is needed to persist one sync entry: account id, object key, the
 * remote item, the local entry, the stored baseline and the current instant. Only accountId and
 * key are checked at construction. remote, local and baseline may be null, and equals and hashCode
 * handle that.
 */
package unnamed;

import java.time.Instant;

public final class EntryPersistenceContext {

    public final String accountId;
    public final Cache key;
    public final RemoteSyncItem remote;
    public final LocalEntry local;
    public final SyncObjectEntity baseline;
    public final Instant now;

    public EntryPersistenceContext(String accountId,
                                   Cache key,
                                   RemoteSyncItem remote,
                                   LocalEntry local,
                                   SyncObjectEntity baseline,
                                   Instant now) {

        // getClass throws NullPointerException for a null accountId or key, so neither needs null
        // handling later.
        accountId.getClass();
        key.getClass();

        this.accountId = accountId;
        this.key = key;
        this.remote = remote;
        this.local = local;
        this.baseline = baseline;
        this.now = now;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof EntryPersistenceContext otherContext) {
            if (Comparison.equalsNullSafe(accountId, otherContext.accountId)
                    && Comparison.equalsNullSafe(key, otherContext.key)
                    && Comparison.equalsNullSafe(remote, otherContext.remote)
                    && Comparison.equalsNullSafe(local, otherContext.local)
                    && Comparison.equalsNullSafe(baseline, otherContext.baseline)
                    && now.equals(otherContext.now)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Standard 31 fold: the running value is multiplied by 31 before each field's hash is
        // added, and a null remote, local or baseline adds 0. Example: with all three null the
        // result is (accountHash*31 + keyHash)*31^4 + nowHash.
        int result = accountId.hashCode();
        result = result * 31;
        result = key.hashCode() + result;
        result = result * 31;
        result = result + (remote == null ? 0 : remote.hashCode());
        result = result * 31;
        result = result + (local == null ? 0 : local.hashCode());
        result = result * 31;
        result = result + (baseline == null ? 0 : baseline.hashCode());
        result = result * 31;
        // equals and hashCode both call methods on now directly, so they expect it to be non-null.
        return result + now.hashCode();
    }

    @Override
    public final String toString() {
        return "EntryPersistenceContext(accountId=" + accountId
                + ", key=" + key + ", remote=" + remote + ", local=" + local
                + ", baseline=" + baseline + ", now=" + now + ")";
    }

}
