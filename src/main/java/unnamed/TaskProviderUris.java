/*
 * Holds the content URIs of the tasks table and the task-group table, parsed once when the class
 * loads.
 */
package unnamed;

import android.net.Uri;

public abstract class TaskProviderUris {
    public static final Uri TASKS_URI;
    public static final Uri TASK_GROUPS_URI;

    static {
        Uri parse = Uri.parse("content://com.ratta.supernote.task.provider/tasks_table");
        parse.getClass();
        TASKS_URI = parse;
        Uri parse2 = Uri.parse("content://com.ratta.supernote.task.provider/task_group_table");
        parse2.getClass();
        TASK_GROUPS_URI = parse2;
    }
}
