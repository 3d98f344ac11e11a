package unnamed;

/**
 * Identity of a task row: its row id (id column), the app's key (taskId column) and its task list
 * (taskListId column).
 */
public final class TaskId {
    public final long id;
    public final String key;
    public final String reference;

    public TaskId(long rowId, String taskIdColumn, String taskListId) {
        this.id = rowId;
        this.key = taskIdColumn;
        this.reference = taskListId;
    }
}
