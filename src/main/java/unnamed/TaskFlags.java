package unnamed;

/** Flag columns of a task row: recurrence (null when none), isReminderOn and deleted. */
public final class TaskFlags {
    public final String recurrence;
    public final boolean reminderOn;
    public final boolean deleted;

    public TaskFlags(String recurrence, boolean isReminderOn, boolean deleted) {
        this.recurrence = recurrence;
        this.reminderOn = isReminderOn;
        this.deleted = deleted;
    }
}
