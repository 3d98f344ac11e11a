/*
 * Handles a click by running one of four actions fixed at construction. Actions 0 to 2 launch a
 * task in the activity's scope, call handleActionClick or request a manual sync. Any other value
 * opens the settings menu, but only when the activity's state is a ReadyState.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import de.obbevan.supernotecaldav.R;
import de.obbevan.supernotecaldav.ui.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 pick a fixed action; every other value, negatives included, opens the settings
     * menu.
     */
    public final int action;
    public final MainActivity activity;

    public SettingsClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultValue = MainActivity.DEFAULT_VALUE;
                // Builds a MainActivityTask with code 6 and hands it to AppUtils.launch on the
                // activity's scope.
                AppUtils.launch(mainActivity.scope, null, null, new MainActivityTask(mainActivity, null, 6), 3);
                return;
            }
            case 1: {
                int defaultValue = MainActivity.DEFAULT_VALUE;
                mainActivity.handleActionClick();
                return;
            }
            case 2: {
                int defaultValue = MainActivity.DEFAULT_VALUE;
                // Sync now: one manual sync through the scheduler.
                mainActivity.appComponents().calendarStore.requestSync(SyncTrigger.MANUAL);
                return;
            }
            default: {
                UiState uiState = mainActivity.uiState;
                ReadyState readyState = uiState instanceof ReadyState ? (ReadyState) uiState : null;
                // Any other state, including null, makes the click do nothing.
                if (readyState == null) {
                    return;
                }
                StatusSnapshot snapshot = readyState.snapshot;
                TaskListSyncResolver settingsDialogs = mainActivity.actions;
                if (settingsDialogs == null) {
                    // Fails while actions is still null; the throw null after it covers a return
                    // from throwNotInitialized.
                    AppUtils.throwNotInitialized("settingsDialogs");
                    throw null;
                }
                Context context = (MainActivity) settingsDialogs.first;
                String string = context.getString(R.string.settings_menu_conflicts, Integer.valueOf(snapshot.openConflicts));
                ConnectionTracker tracker = (ConnectionTracker) settingsDialogs.second;
                Context trackerContext = (MainActivity) tracker.activityRef;
                // True shows the on label, false the off label.
                int syncLabel = tracker.delayingConnectionTakeover ? R.string.settings_menu_sync_now_on : R.string.settings_menu_sync_now_off;
                // Item order sets the index SettingsItemListener receives: 0 conflicts, 1
                // sync-now, 2 relink, 3 logout.
                CharSequence[] cArr = {string, trackerContext.getString(syncLabel), context.getString(R.string.settings_menu_relink), context.getString(R.string.settings_menu_logout)};
                new AlertDialog.Builder(context).setTitle(R.string.settings_menu_title).setItems(cArr, new SettingsItemListener(0, settingsDialogs)).setNegativeButton(android.R.string.cancel, null).show();
                return;
            }
        }
    }
}
