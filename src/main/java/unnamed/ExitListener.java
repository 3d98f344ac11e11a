package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The notice's negative button: finishAffinity closes this activity and the activities below it
 * in the same task, so the app closes.
 */
public final class ExitListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitListener(int kind, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishAffinity();
    }
}
