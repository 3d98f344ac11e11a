package unnamed;

import java.time.Instant;

/**
 * The sync engine's view of the tablet's calendar: read, create, update and cancel one event, and
 * list the events the app owns.
 */
public interface EventStore {
    LocalSnapshot getEvent(LocalReference localReference);

    LocalSnapshot createEvent(WriteRequest eventChange);

    LocalSnapshot updateEvent(WriteRequest eventChange, LocalSnapshot expected);

    LocalSnapshot cancelEvent(LocalReference localReference, Instant instant, LocalSnapshot expected);

    RowList listCalendarEvents();
}
