/*
 * Holds one to-do as an immutable value whose equality, hash and text all cover the same seven
 * fields, with uid the only required one.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;

/**
 * The app's to-do. start and due are optional; completed is the COMPLETED instant, if any.
 */
public final class TaskItem implements CalendarItem {
    public final String uid;
    public final String summary;
    public final String description;
    public final DateTimeValue start;
    public final DateTimeValue due;
    public final String status;
    public final Instant completed;

    public TaskItem(String uid, String summary, String description, DateTimeValue start, DateTimeValue due, String status, Instant completed) {
        // A null uid fails here with NullPointerException, so uid() and equals can use it without
        // checks; every other field may be null.
        this.uid = Objects.requireNonNull(uid);
        this.summary = summary;
        this.description = description;
        this.start = start;
        this.due = due;
        this.status = status;
        this.completed = completed;
    }

    @Override
    public String uid() {
        return uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskItem)) {
            return false;
        }
        TaskItem other = (TaskItem) obj;
        // uid is compared with equals directly because the constructor rejects null; the other
        // fields go through Objects.equals, so two nulls match.
        return uid.equals(other.uid) && Objects.equals(summary, other.summary) && Objects.equals(description, other.description) && Objects.equals(start, other.start) && Objects.equals(due, other.due) && Objects.equals(status, other.status) && Objects.equals(completed, other.completed);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal items always hash alike.
        return Objects.hash(uid, summary, description, start, due, status, completed);
    }

    @Override
    public String toString() {
        return "TaskItem(uid=" + uid + ", summary=" + summary + ", description=" + description + ", start=" + start + ", due=" + due + ", status=" + status + ", completed=" + completed + ")";
    }
}
