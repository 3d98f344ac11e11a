package unnamed;

import java.time.Instant;

/**
 * The sync engine's view of the tablet's calendar: read, create, update and cancel one event, and
 * list the events the app owns.
 */
public interface EventStore extends ItemResolver {
    LocalSnapshot getEvent(LocalReference localReference);

    LocalSnapshot createEvent(WriteRequest eventChange);

    LocalSnapshot updateEvent(WriteRequest eventChange, LocalSnapshot expected);

    LocalSnapshot cancelEvent(LocalReference localReference, Instant instant, LocalSnapshot expected);

    RowList listCalendarEvents();

    @Override
    default LocalSnapshot resolveAbsent(LocalReference target) {
        return getEvent(target);
    }

    @Override
    default LocalSnapshot resolveChange(WriteRequest change, LocalSnapshot expected) {
        return expected == null || expected.deleted ? createEvent(change) : updateEvent(change, expected);
    }

    @Override
    default LocalSnapshot resolve(LocalReference target, Instant modifiedAt, LocalSnapshot expected) {
        return cancelEvent(target, modifiedAt, expected);
    }
}
