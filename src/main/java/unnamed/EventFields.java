/*
 * Builds, once at class load, a set of eighteen event field names through
 * Checks.unmodifiableSetOf.
 */
package unnamed;

import java.util.Set;

public abstract class EventFields {
    public static final Set names;

    static {
        names = Checks.unmodifiableSetOf(
                "id", "calendarId", "eventId",
                "tag", "state", "readOnly",
                "isAllDay", "isSelf", "startTime",
                "endTime", "startDate", "endDate",
                "lastModifiedTime", "status", "recurrence",
                "recurringEventId", "originalStartTime", "originalStartDate"
        );
    }
}
