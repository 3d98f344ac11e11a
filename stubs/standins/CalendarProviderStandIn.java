package standins;

/**
 * Stand-in for the tablet's calendar event provider. Its authority is not named in the app's code;
 * the app assumes com.ratta.supernote.calendar.provider with the table events_table (CalendarUris).
 */
public final class CalendarProviderStandIn extends TableProviderStandIn {
    public static final String AUTHORITY = "com.ratta.supernote.calendar.provider";

    public CalendarProviderStandIn() {
        super("CREATE TABLE events_table (id INTEGER PRIMARY KEY AUTOINCREMENT, calendarId TEXT,"
                + " eventId TEXT, tag TEXT, state INTEGER, readOnly INTEGER, isAllDay INTEGER,"
                + " isSelf INTEGER, title TEXT, content TEXT, startTime INTEGER, endTime INTEGER,"
                + " startDate TEXT, endDate TEXT, lastModifiedTime INTEGER, status TEXT,"
                + " recurrence TEXT, recurringEventId TEXT, originalStartTime INTEGER,"
                + " originalStartDate TEXT)");
    }
}
