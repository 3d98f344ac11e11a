/*
 * Sync state that wraps a StatusSnapshot. Equality, hash code and the "Ready(...)" text all
 * delegate to the snapshot, so two instances with equal snapshots are equal.
 */
package unnamed;

public final class ReadyState implements SyncState {
    public final StatusSnapshot snapshot;

    public ReadyState(StatusSnapshot statusSnapshot) {
        this.snapshot = statusSnapshot;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReadyState) || !this.snapshot.equals(((ReadyState) obj).snapshot)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.snapshot.hashCode();
    }

    public final String toString() {
        return "Ready(snapshot=" + this.snapshot + ")";
    }
}
