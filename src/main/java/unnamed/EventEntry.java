package unnamed;

/**
 * A parsed VEVENT: its id, the event, the sync policy, and whether it belongs to a series
 * (excluded from the single items; AccountRepository.expandEvents yields its occurrences).
 */
public final class EventEntry {
    public final ComponentId id;
    public final CanonicalEvent event;
    public final ConflictPolicy policy;
    public final boolean excluded;

    public EventEntry(ComponentId id, CanonicalEvent event, ConflictPolicy policy, boolean excluded) {
        this.id = id;
        this.event = event;
        this.policy = policy;
        this.excluded = excluded;
    }
}
