package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;

/**
 * The notice's positive button: stores "accepted" in the helper's preferences, then runs the
 * action (startUi), so later starts skip the notice.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final CalDavSyncHelper helper;
    public final Function0<?> action;

    public DialogClickListener(int kind, CalDavSyncHelper helper, Function0<?> action) {
        this.helper = helper;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((SharedPreferences) this.helper.state).edit().putBoolean("accepted", true).apply();
        this.action.invoke();
    }
}
