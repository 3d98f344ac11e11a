package unnamed;

/**
 * One occurrence of a recurring event within the expansion window: occurrenceKey is the start as
 * DateValues.toIcalString gives it, occurrenceId the hashed id, key the sync key.
 */
public final class ExpandedEventOccurrence {
    public final String occurrenceKey;
    public final String occurrenceId;
    public final Cache key;
    public final CanonicalEvent event;

    public ExpandedEventOccurrence(String occurrenceKey, String occurrenceId, Cache key, CanonicalEvent event) {
        this.occurrenceKey = occurrenceKey;
        this.occurrenceId = occurrenceId;
        this.key = key;
        this.event = event;
    }
}
