package unnamed;

import android.net.Uri;

/**
 * The calendar provider's events URI (CalendarUris) under the name the provider probes use.
 */
public abstract class EventUris {
    public static final Uri CONTENT_URI = CalendarUris.EVENTS;
}
