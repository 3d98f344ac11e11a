package unnamed;

/**
 * Which tablet task list a task gateway works on: its id, the title it is created with, and
 * whether only a list the app owns (userId "mailbox-caldav") is accepted.
 */
public final class TaskListConfig {
    /** The app's own default task list. */
    public static final TaskListConfig DEFAULT = new TaskListConfig("mailbox-caldav", "CalDAV", true);

    public final String taskListId;
    public final String title;
    public final boolean ownedOnly;

    public TaskListConfig(String taskListId, String title, boolean ownedOnly) {
        this.taskListId = taskListId;
        this.title = title;
        this.ownedOnly = ownedOnly;
    }
}
