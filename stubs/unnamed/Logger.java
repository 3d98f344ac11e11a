// Stand-in for WorkManager's Logger as PackageManagerHelper uses it: the prefixed tag, debug output and the minimum level of the WorkManager in use.
package unnamed;

import android.util.Log;
import androidx.work.impl.WorkManagerImpl;

public final class Logger {
    public final int minLevel;

    public Logger(int minLevel) {
        this.minLevel = minLevel;
    }

    public static String tagWithPrefix(String tag) {
        return androidx.work.Logger.tagWithPrefix(tag);
    }

    public static Logger get() {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        return new Logger(workManager != null ? workManager.getConfiguration().getMinimumLoggingLevel() : Log.INFO);
    }

    public void debug(String tag, String message) {
        androidx.work.Logger.get().debug(tag, message);
    }
}
