package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import de.obbevan.supernotecaldav.ui.ConflictActivity;
import de.obbevan.supernotecaldav.ui.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * The settings menu's items, in the order SettingsClickListener lists them: 0 conflicts, 1 the
 * additional task lists switch, 2 relink, 3 log out. The dialogs holder is MainActivity.actions:
 * first the activity, second its task-list setting, third launchSetup, fourth removeAccount.
 */
public final class SettingsItemListener implements DialogInterface.OnClickListener {
    public final TaskListSyncResolver dialogs;

    public SettingsItemListener(int kind, TaskListSyncResolver dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = (MainActivity) this.dialogs.first;
        switch (which) {
            case 0:
                activity.startActivity(new Intent(activity, ConflictActivity.class));
                return;
            case 1:
                activity.handleActionClick();
                return;
            case 2:
                ((Function0<?>) this.dialogs.third).invoke();
                return;
            default:
                ((Function0<?>) this.dialogs.fourth).invoke();
        }
    }
}
