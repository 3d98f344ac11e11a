// Stand-in for androidx.core's AppOpsManagerCompat.Api29Impl (package-private there), calls of ReceiverCompat.
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsCompat {
    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /**
     * A null manager throws here, whereas androidx.core's version returns MODE_IGNORED.
     */
    public static int checkOpNoThrow(AppOpsManager manager, String op, int uid, String packageName) {
        return manager.checkOpNoThrow(op, uid, packageName);
    }

    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
