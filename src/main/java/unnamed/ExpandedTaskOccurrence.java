package unnamed;

public final class ExpandedTaskOccurrence {
    public final String uid;
    public final String summary;
    public final Cache occurrenceKey;
    public final TaskItem series;

    public ExpandedTaskOccurrence(String str, String str2, Cache occurrenceKey, TaskItem taskItem) {
        this.uid = str;
        this.summary = str2;
        this.occurrenceKey = occurrenceKey;
        this.series = taskItem;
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
        return this.uid.equals(expandedTaskOccurrence.uid) && this.summary.equals(expandedTaskOccurrence.summary) && this.occurrenceKey.equals(expandedTaskOccurrence.occurrenceKey) && this.series.equals(expandedTaskOccurrence.series);
    }

    @Override
    public final int hashCode() {
        // Adds the constant REMOTE_ONLY_SERIES hash, which equals never compares; it shifts every
        // instance by the same amount.
        return SeriesPolicy.REMOTE_ONLY_SERIES.hashCode() + ((this.series.hashCode() + ((this.occurrenceKey.hashCode() + HashUtils.mixHash(this.summary, this.uid.hashCode() * 31, 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Prints no field values.
        return "ExpandedTaskOccurrence(<redacted>)";
    }
}
