package unnamed;

/**
 * Identity of an event row: its row id, the app's key (eventId column), its calendar and the
 * provider tag (tag column).
 */
public final class EventId {
    public final long eventId;
    public final String tag;
    public final String calendarId;
    public final String provider;

    public EventId(long rowId, String eventIdColumn, String calendarId, String tagColumn) {
        this.eventId = rowId;
        this.tag = eventIdColumn;
        this.calendarId = calendarId;
        this.provider = tagColumn;
    }
}
