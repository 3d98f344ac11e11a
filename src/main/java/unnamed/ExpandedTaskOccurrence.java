/*
 * Describes one task occurrence after expansion: an occurrence key and id, a Cache key and the
 * task item itself. All four fields decide equality, and the text form is redacted so none of them
 * appear in it.
 */
package unnamed;

public final class ExpandedTaskOccurrence {
    public final String occurrenceKey;
    public final String occurrenceId;
    public final Cache key;
    public final TaskItem todo;

    public ExpandedTaskOccurrence(String str, String str2, Cache key, TaskItem taskItem) {
        this.occurrenceKey = str;
        this.occurrenceId = str2;
        this.key = key;
        this.todo = taskItem;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExpandedTaskOccurrence)) {
            return false;
        }
        ExpandedTaskOccurrence expandedTaskOccurrence = (ExpandedTaskOccurrence) obj;
        return this.occurrenceKey.equals(expandedTaskOccurrence.occurrenceKey) && this.occurrenceId.equals(expandedTaskOccurrence.occurrenceId) && this.key.equals(expandedTaskOccurrence.key) && this.todo.equals(expandedTaskOccurrence.todo);
    }

    @Override
    public final int hashCode() {
        // The hash also adds the hash of the constant ConflictPolicy.REMOTE_ONLY_SERIES. That term
        // is the same for every instance, so it shifts all hashes equally and doesn't change which
        // instances collide.
        return ConflictPolicy.REMOTE_ONLY_SERIES.hashCode() + ((this.todo.hashCode() + ((this.key.hashCode() + HashUtils.mixHash(this.occurrenceId, this.occurrenceKey.hashCode() * 31, 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ExpandedTaskOccurrence(<redacted>)";
    }
}
