/*
 * Value object tying a SyncRepository journal to three lists (baselines, remoteItems,
 * localMaterials) so sync snapshots can be compared and hashed. The constructor stores the given
 * list references as they are, so changing those lists later changes this object's equality and
 * hash.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ActionSyncState {

    public final SyncRepository journal;
    public final List baselines;
    public final ArrayList remoteItems;
    public final ArrayList localMaterials;

    public ActionSyncState(SyncRepository journal, List baselines, ArrayList remoteItems, ArrayList localMaterials) {
        this.journal = journal;
        this.baselines = baselines;
        this.remoteItems = remoteItems;
        this.localMaterials = localMaterials;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ActionSyncState) {
                ActionSyncState state = (ActionSyncState)other;
                // The journal is compared by reference, not equals, so two states built over
                // different repository instances are never equal, even if those repositories would
                // compare equal.
                if (this.journal != state.journal) {
                    return false;
                }

                if (!this.baselines.equals(state.baselines) || !this.remoteItems.equals(state.remoteItems)) {
                    return false;

                }

                if (!this.localMaterials.equals(state.localMaterials)) {
                    return false;
                }

                return true;
            }
            return false;

        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the journal hash and the baselines through HashUtils.combineList, then weights
        // remoteItems by 31 and adds localMaterials, so all four fields that equals checks feed
        // in.
        return this.localMaterials.hashCode()
                + this.remoteItems.hashCode() * 31
                + HashUtils.combineList(this.baselines, this.journal.hashCode() * 31, 31) * 31;
    }

    @Override
    public final String toString() {
        return "ActionSyncState(journal="
                + this.journal
                + ", baselines="
                + this.baselines
                + ", remoteItems="
                + this.remoteItems
                + ", localMaterials="
                + this.localMaterials
                + ')';
    }

}
