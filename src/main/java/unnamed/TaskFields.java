package unnamed;

import java.util.Set;

/**
 * The task provider's columns that the app reads and writes (tasks_table), as TASK_COLUMNS.
 */
public abstract class TaskFields {
    public static final Set<String> names = Checks.unmodifiableSetOf(
            "id", "taskListId", "taskId", "title", "detail", "lastModified", "recurrence",
            "isReminderOn", "status", "importance", "dueTime", "completedTime", "links", "deleted",
            "hasSync", "sort", "sortCompleted", "sortTime", "plannedSort", "plannedSortTime");
}
