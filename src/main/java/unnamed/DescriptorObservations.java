/*
 * Immutable value joining the stored baseline row with the remote and local observations of one
 * item, and any of the three may be null. executeTask reads remote before local. Equality compares
 * all three null-safely.
 */
package unnamed;

/**
 * Summary: Three-way sync observation bundle: the persisted baseline row with the remote and local state.
 */
public final class DescriptorObservations {
    public final SyncObjectEntity baseline;

    public final RemoteSyncItem remote;

    public final LocalEntry local;

    public DescriptorObservations(SyncObjectEntity baseline, RemoteSyncItem remote, LocalEntry local) {
        this.baseline = baseline;
        this.remote = remote;
        this.local = local;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof DescriptorObservations)) return false;
        DescriptorObservations other = (DescriptorObservations) object;
        if (!AppUtils.equalsNullSafe(this.baseline, other.baseline)) return false;
        if (!AppUtils.equalsNullSafe(this.remote, other.remote)) return false;
        if (!AppUtils.equalsNullSafe(this.local, other.local)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is (baseline*31 + remote)*31 + local, with 0 for null. For example, when only
        // local is set, the leading zero terms stay zero, so the hash equals local's own hash.
        SyncObjectEntity syncObject = this.baseline;
        int result = syncObject == null ? 0 : syncObject.hashCode();
        result *= 31;
        result += this.remote == null ? 0 : this.remote.hashCode();
        result *= 31;
        result += this.local != null ? this.local.hashCode() : 0;
        return result;
    }

    @Override
    public String toString() {
        return "DescriptorObservations(baseline=" + this.baseline + ", remote=" + this.remote + ", local=" + this.local + ")";
    }
}
