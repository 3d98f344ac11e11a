/*
 * A constant set of 18 task field names, covering ids, dates, status, sorting and sync flags,
 * built once when the class loads.
 */
package unnamed;

import java.util.Set;

public abstract class SyncFieldNames {
    public static final Set KNOWN_FIELD_NAMES = Checks.unmodifiableSetOf("id", "taskListId", "taskId", "lastModified",
            "recurrence", "isReminderOn", "status", "importance", "dueTime", "completedTime", "links", "deleted",
            "hasSync", "sort", "sortCompleted", "sortTime", "plannedSort", "plannedSortTime");
}
