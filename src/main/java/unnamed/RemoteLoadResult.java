/*
 * A value wrapper around a list of snapshots. Its equality, hash and text form all come from that
 * list alone.
 */
package unnamed;

import java.util.List;

public final class RemoteLoadResult {

    public final List snapshots;

    public RemoteLoadResult(MutableResultList snapshots) {

        this.snapshots = snapshots;
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {

            return true;
        }

        // instanceof suffices here because the class is final.
        if (!(other instanceof RemoteLoadResult)) {

            return false;
        }

        final RemoteLoadResult that = (RemoteLoadResult) other;

        if (!AppUtils.equalsNullSafe(this.snapshots, that.snapshots)) {

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {

        return this.snapshots.hashCode();
    }

    @Override
    public final String toString() {

        return "RemoteLoadResult(snapshots=" + this.snapshots + ")";
    }
}
