/*
 * Click handler for ConflictActivity's choice buttons: mode 0 confirms
 * ConflictResolution.KEEP_REMOTE and any other mode confirms KEEP_LOCAL.
 */
package unnamed;

import android.view.View;

import de.obbevan.supernotecaldav.ui.ConflictActivity;

public final class ConflictChoiceListener implements View.OnClickListener {
    public final int mode;
    public final ConflictActivity activity;

    public ConflictChoiceListener(ConflictActivity conflictActivity, int i) {
        this.mode = i;
        this.activity = conflictActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        ConflictActivity conflictActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = ConflictActivity.DEFAULT_VALUE;
                conflictActivity.confirmChoice(ConflictResolution.KEEP_REMOTE);
                return;
            }
            // Every mode other than 0 lands here, not only 1, so a new mode value would keep the
            // local copy.
            default: {
                int defaultValue = ConflictActivity.DEFAULT_VALUE;
                conflictActivity.confirmChoice(ConflictResolution.KEEP_LOCAL);
                return;
            }
        }
    }
}
