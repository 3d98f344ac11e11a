package unnamed;

/**
 * The recurrence columns of an event row; the app writes none of them and checks they stay empty.
 */
public final class Recurrence {
    public final long originalStartTime;
    public final String recurrence;
    public final String recurringEventId;
    public final String originalStartDate;

    public Recurrence(long originalStartTime, String recurrence, String recurringEventId, String originalStartDate) {
        this.originalStartTime = originalStartTime;
        this.recurrence = recurrence;
        this.recurringEventId = recurringEventId;
        this.originalStartDate = originalStartDate;
    }
}
