package unnamed;

import android.net.Uri;

/**
 * The task provider's tasks URI (TaskProviderUris) under the name the provider probes use.
 */
public abstract class TaskUris {
    public static final Uri CONTENT_URI = TaskProviderUris.TASKS_URI;
}
