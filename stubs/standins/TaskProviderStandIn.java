package standins;

/**
 * Stand-in for the tablet's task provider (authority com.ratta.supernote.task.provider): the tables
 * tasks_table and task_group_table with the columns the app reads and writes; booleans are stored
 * as 0/1.
 */
public final class TaskProviderStandIn extends TableProviderStandIn {
    public static final String AUTHORITY = "com.ratta.supernote.task.provider";

    public TaskProviderStandIn() {
        super("CREATE TABLE tasks_table (id INTEGER PRIMARY KEY AUTOINCREMENT, taskListId TEXT,"
                        + " taskId TEXT, title TEXT, detail TEXT, lastModified INTEGER, recurrence TEXT,"
                        + " isReminderOn INTEGER, status TEXT, importance TEXT, dueTime INTEGER,"
                        + " completedTime INTEGER, links TEXT, deleted INTEGER, hasSync INTEGER,"
                        + " sort INTEGER, sortCompleted INTEGER, sortTime INTEGER, plannedSort INTEGER,"
                        + " plannedSortTime INTEGER)",
                "CREATE TABLE task_group_table (id INTEGER PRIMARY KEY AUTOINCREMENT, taskListId TEXT,"
                        + " userId TEXT, title TEXT, lastModified INTEGER, deleted INTEGER,"
                        + " hasSync INTEGER, createTime INTEGER)");
    }
}
