/*
 * Shows sync conflicts and lets the user settle one by keeping the local or the remote value.
 * onCreate binds the views, wires both choice buttons and starts the first load in the activity
 * scope. A click leads to confirmChoice, which shows a confirmation dialog only when the loaded
 * conflict allows that side. renderConflicts turns summaries into buttons that call showConflict,
 * and showConflict starts a coroutine that loads one conflict by id.
 */
package de.obbevan.supernotecaldav.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import de.obbevan.supernotecaldav.R;

import unnamed.ActivityHolder;
import unnamed.AppUtils;
import unnamed.ConflictResolution;
import unnamed.ConflictChoiceListener;
import unnamed.ConflictConfirmListener;
import unnamed.ConflictDetails;
import unnamed.ConflictSummary;
import unnamed.CoroutineBlock;
import unnamed.SuspendTaskLambda;
import unnamed.WhenBranch;

public final class ConflictActivity extends ActivityHolder {
    public static final int DEFAULT_VALUE = 0;
    public ConflictDetails conflict;
    public LinearLayout contentLayout;
    public View divider;
    public Button keepLocalButton;
    public Button keepRemoteButton;
    public TextView localTimeView;
    public TextView localValueView;
    public TextView messageView;
    public TextView remoteTimeView;
    public TextView remoteValueView;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold all ten ids looked up below, and the casts must match their view
        // types.
        setContentView(R.layout.conflict_activity);
        View findViewById = findViewById(R.id.conflict_content);
        this.contentLayout = (LinearLayout) findViewById;
        View findViewById2 = findViewById(R.id.conflict_title);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.conflict_divider);
        this.divider = findViewById3;
        View findViewById4 = findViewById(R.id.conflict_local_value);
        this.localValueView = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.conflict_remote_value);
        this.remoteValueView = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.conflict_local_time);
        this.localTimeView = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.conflict_remote_time);
        this.remoteTimeView = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.conflict_keep_local);
        this.keepLocalButton = (Button) findViewById8;
        View findViewById9 = findViewById(R.id.conflict_keep_remote);
        this.keepRemoteButton = (Button) findViewById9;
        View findViewById10 = findViewById(R.id.conflict_message);
        this.messageView = (TextView) findViewById10;
        TextView textView = this.keepRemoteButton;
        // If the layout lacks the button, throwNotInitialized is called with its short name before
        // any listener is set.
        if (textView == null) {
            AppUtils.throwNotInitialized("keepRemote");
            textView = null;
        }
        // keepRemote gets selector 0 and keepLocal gets selector 1; ConflictChoiceListener chooses
        // the action by that number.
        textView.setOnClickListener(new ConflictChoiceListener(this, 0));
        TextView textView2 = this.keepLocalButton;
        if (textView2 == null) {
            AppUtils.throwNotInitialized("keepLocal");
            textView2 = null;
        }
        textView2.setOnClickListener(new ConflictChoiceListener(this, 1));
        // The load starts only after both listeners are set, so a click can never find an unwired
        // button.
        AppUtils.launch(this.scope, null, null, new CoroutineBlock(this, null, 0), 3);
    }

    public final void confirmChoice(ConflictResolution choice) {
        // Before a conflict is loaded, a choice does nothing.
        ConflictDetails conflictDetails = this.conflict;
        if (conflictDetails != null) {
            // Ordinal 0 is checked against localWinsAllowed and 1 against remoteWinsAllowed, so
            // reordering ConflictResolution would swap them.
            int ordinal = choice.ordinal();
            boolean allowed;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    WhenBranch.unmatched();
                    return;
                }
                allowed = conflictDetails.remoteWinsAllowed;
            } else {
                allowed = conflictDetails.localWinsAllowed;
            }
            // A side that is not allowed yields no dialog: with KEEP_REMOTE and remoteWinsAllowed
            // false the method ends here without feedback.
            ConflictDetails conflictDetails2 = allowed ? conflictDetails : null;
            if (conflictDetails2 != null) {
                // The same string is both the dialog message and the label of its positive button.
                final int i = choice == ConflictResolution.KEEP_REMOTE ? R.string.conflict_confirm_keep_remote : R.string.conflict_confirm_keep_local;
                // Cancel has no listener and only closes the dialog; the positive button alone
                // passes the conflict and the choice on.
                new AlertDialog.Builder(this).setMessage(i).setNegativeButton(android.R.string.cancel, null).setPositiveButton(i, new ConflictConfirmListener(this, conflictDetails2, choice)).show();
            }
        }
    }

    /**
     * Lists the open conflicts (ConflictCoroutine body 0); a click on one shows it.
     */
    public final void renderConflicts(List<ConflictSummary> conflicts) {
        LinearLayout list = findViewById(R.id.conflict_list);
        // Clearing first makes each call replace the list instead of adding to it; an empty input
        // leaves it blank.
        list.removeAllViews();
        for (ConflictSummary summary : conflicts) {
            Button item = new Button(this);
            item.setText(summary.label);
            // A summary that cannot be acted on still gets a button, but that button is disabled.
            item.setEnabled(summary.actionable);
            // Each button captures its own summary id, so a click loads exactly that conflict.
            item.setOnClickListener(view -> showConflict(summary.id));
            list.addView(item);
        }
    }

    /**
     * The generic error text stands until a coroutine (SuspendTaskLambda body 3) has loaded the
     * conflict with this id; it then shows the conflict, or that it is not found.
     */
    public final void showConflict(String conflictId) {
        TextView textView = this.messageView;
        if (textView == null) {
            AppUtils.throwNotInitialized("message");
            textView = null;
        }
        textView.setText(R.string.conflict_error);
        // Each call starts a new load, so repeated clicks start several loads that each write the
        // result.
        AppUtils.launch(this.scope, null, null, new SuspendTaskLambda(this, conflictId, null, 3), 3);
    }
}
