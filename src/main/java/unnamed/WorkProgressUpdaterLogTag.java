/*
 * Calls Logger.tagWithPrefix with WorkProgressUpdater once, when the class loads, and discards the
 * returned tag.
 */
package unnamed;

import androidx.work.Logger;

public final class WorkProgressUpdaterLogTag {
    static {
        Logger.tagWithPrefix("WorkProgressUpdater");
    }
}
