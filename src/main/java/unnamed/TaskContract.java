package unnamed;

import android.net.Uri;

/**
 * TaskProviderUris under the names the task gateways use; task lists are the task groups.
 */
public abstract class TaskContract extends TaskProviderUris {
    public static final Uri TASK_LISTS_URI = TASK_GROUPS_URI;
}
