package unnamed;

import java.time.Instant;

/** Time columns of a task row: lastModified, dueTime and completedTime (epoch millis). */
public final class TaskTimes {
    public final Instant modified;
    public final long scheduledMillis;
    public final long completedMillis;

    public TaskTimes(Instant lastModified, long dueTime, long completedTime) {
        this.modified = lastModified;
        this.scheduledMillis = dueTime;
        this.completedMillis = completedTime;
    }
}
