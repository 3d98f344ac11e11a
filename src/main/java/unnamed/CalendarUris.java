package unnamed;

import android.net.Uri;

/**
 * Content URI of the tablet's calendar event provider. The app's code names no authority for it;
 * com.ratta.supernote.calendar.provider and its events_table are assumed, in the style of the task
 * provider's (TaskProviderUris).
 */
public abstract class CalendarUris {
    public static final Uri EVENTS = Uri.parse("content://com.ratta.supernote.calendar.provider/events_table");
}
