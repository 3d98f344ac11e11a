/*
 * Stores canonical events as rows of one fixed calendar in the Android calendar provider and reads
 * them back as LocalSnapshot values. The single-event paths look rows up by the reference's
 * providerKey through EventRowStore: zero rows means absent, and more than one is reported as
 * AMBIGUOUS_IDENTITY. Cancels and updates first compare the stored row with the caller's expected
 * snapshot. Each write then changes the row and reads it back to check it against what was
 * written. toEvent is the row-to-snapshot conversion these paths share.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class CalendarEventRepository implements EventStore {
    /**
     * Zone used to turn event start and end values into epoch millis and local dates; it is also
     * handed to EventRowStore.
     */
    public final ZoneId zone;
    /**
     * UTC clock whose instant stamps every snapshot and tombstone built here, rather than any time
     * stored in the row.
     */
    public final Clock clock;
    public final ProtocolUtils etagCalculator;
    public final EventRowStore store;

    /**
     * Wires a system-default zone, a UTC clock, and an EventRowStore built on a ProviderClient and
     * a ProviderCheck over the same resolver.
     */
    public CalendarEventRepository(ContentResolver contentResolver) {
        ZoneId systemDefault = ZoneId.systemDefault();
        Clock systemUTC = Clock.systemUTC();
        ProviderClient calDavSyncHelper = new ProviderClient(0, contentResolver);
        ProviderCheck providerCheck = new ProviderCheck(contentResolver, 0);
        ProtocolUtils protocolUtils = new ProtocolUtils(20);
        this.zone = systemDefault;
        this.clock = systemUTC;
        this.etagCalculator = protocolUtils;
        this.store = new EventRowStore(calDavSyncHelper, providerCheck, systemDefault);
    }

    @Override
    public final LocalSnapshot cancelEvent(LocalReference localReference, Instant instant, LocalSnapshot localSnapshot) {
        String str = localReference.providerKey;
        RowList findEventsForId = this.store.findEventsForId(str);
        OwnedCalendarRowMapper ownedCalendarRowMapper = (OwnedCalendarRowMapper) CollectionOps.firstOrNull(findEventsForId);
        // The cancel goes ahead only when the current row, converted by toEvent, matches the
        // caller's snapshot; otherwise it throws ConflictException. With no row, current is null
        // and matches alone decides.
        if (CursorReader.matches(ownedCalendarRowMapper != null ? toEvent(ownedCalendarRowMapper, localReference) : null, localSnapshot)) {
            boolean isEmpty = findEventsForId.isEmpty();
            Clock clock = this.clock;
            if (isEmpty) {
                Instant instant2 = clock.instant();
                return CursorReader.tombstone(localReference, (Long) null, instant2);
            } else if (findEventsForId.count() == 1) {
                long j = instant.toEpochMilli();
                // Sets state false, readOnly true and status "cancelled", with lastModifiedTime
                // taken from the given instant rather than the clock.
                ContentValues buildContentValues = SharedHelpers.buildContentValues(new ContentPair("state", false), new ContentPair("readOnly", true), new ContentPair("status", "cancelled"), new ContentPair("lastModifiedTime", j));
                this.store.updateEventRow((OwnedCalendarRowMapper) CollectionOps.single(findEventsForId), buildContentValues);
                // Reads back after the update. If the row has vanished, the tombstone uses the row
                // id seen before the update.
                RowList findEventsForId2 = this.store.findEventsForId(str);
                if (findEventsForId2.isEmpty()) {
                    Long l = ((OwnedCalendarRowMapper) CollectionOps.single(findEventsForId)).identity.eventId;
                    Instant instant4 = clock.instant();
                    return CursorReader.tombstone(localReference, l, instant4);
                }
                // A single row now marked deleted gives a tombstone; one still live is reported as
                // READBACK_MISMATCH.
                OwnedCalendarRowMapper requireSingle = SharedHelpers.requireSingle(findEventsForId2);
                if (requireSingle.isDeleted()) {
                    Long l2 = requireSingle.identity.eventId;
                    Instant instant5 = clock.instant();
                    return CursorReader.tombstone(localReference, l2, instant5);
                }
                Logger3.throwProviderError(ProviderErrorCode.READBACK_MISMATCH);
                return null;
            } else {
                Logger3.throwProviderError(ProviderErrorCode.AMBIGUOUS_IDENTITY);
                return null;
            }
        } else {
            throw new ConflictException();
        }
    }

    @Override
    public final LocalSnapshot createEvent(WriteRequest eventChange) {
        // Passes no expected snapshot, so upsertEvent skips the conflict check and, if a row for
        // the key already exists, updates it by key instead of inserting.
        return upsertEvent(eventChange, null);
    }

    @Override
    public final LocalSnapshot getEvent(LocalReference localReference) {
        // No row gives null, one row is converted by toEvent, and more rows are reported as
        // AMBIGUOUS_IDENTITY.
        IndexedList findEventsForId = this.store.findEventsForId(localReference.providerKey);
        int count = findEventsForId.count();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return toEvent((OwnedCalendarRowMapper) CollectionOps.single(findEventsForId), localReference);
        }
        Logger3.throwProviderError(ProviderErrorCode.AMBIGUOUS_IDENTITY);
        return null;
    }

    @Override
    public final LocalSnapshot updateEvent(WriteRequest eventChange, LocalSnapshot localSnapshot) {
        // The expected snapshot makes upsertEvent refuse the write with ConflictException unless
        // the stored row still matches it.
        return upsertEvent(eventChange, localSnapshot);
    }

    @Override
    public final RowList listCalendarEvents() {
        // Ensures the schema version before querying, then lists only rows in the "mailbox-caldav"
        // calendar, the same id upsertEvent writes.
        this.store.ensureSchemaVersion();
        return this.store.queryEvents("calendarId=?", new String[]{"mailbox-caldav"});
    }

    /**
     * Deleted rows become tombstones without parsing. A component that fails to parse throws
     * ProviderException (READBACK_MISMATCH). The timestamp comes from the clock, not from the row.
     */
    public final LocalSnapshot toEvent(OwnedCalendarRowMapper ownedCalendarRowMapper, LocalReference localReference) {
        boolean deleted = ownedCalendarRowMapper.isDeleted();
        EventId eventId = ownedCalendarRowMapper.identity;
        long rowId = eventId.eventId;
        Clock clock = this.clock;
        if (deleted) {
            Instant instant = clock.instant();
            return CursorReader.tombstone(localReference, rowId, instant);
        }
        CanonicalEvent component;
        try {
            component = ownedCalendarRowMapper.getComponent(localReference);
        } catch (Exception unused) {
            Logger3.throwProviderError(ProviderErrorCode.READBACK_MISMATCH);
            return null;
        }
        Cache reference = localReference.reference;
        String tag = eventId.tag;
        // Live snapshots carry the row id and tag from the row's identity plus a hash of the
        // parsed component. The write paths compare that hash with the hash of the event they
        // wrote.
        String semanticHash = ProtocolUtils.hashEvent(component);
        Instant instant2 = clock.instant();
        return new LocalSnapshot(reference, rowId, tag, component, semanticHash, false, instant2);
    }

    public final LocalSnapshot upsertEvent(WriteRequest eventChange, LocalSnapshot expected) {
        CalendarItem item = eventChange.calendarItem;
        LocalReference reference = eventChange.target;
        String providerKey = reference.providerKey;
        boolean cancelled = ((CanonicalEvent) item).status.equalsIgnoreCase("cancelled");
        CanonicalEvent event = (CanonicalEvent) item;
        String status = event.status;
        DateTimeValue start = event.start;
        ZoneId zoneId = this.zone;
        long startMillis = SharedHelpers.toEpochMillis(start, zoneId);
        DateTimeValue end = event.endExclusive;
        long endMillis = SharedHelpers.toEpochMillis(end, zoneId);
        // An event is all-day when its start is a DateValue. The end is then cast to DateValue, so
        // an all-day start with a timed end fails with ClassCastException.
        boolean allDay = start instanceof DateValue;
        LocalDate startLocalDate = Instant.ofEpochMilli(startMillis).atZone(zoneId).toLocalDate();
        DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE;
        String startDate = startLocalDate.format(formatter);
        String endDate;
        if (allDay) {
            // All-day events store an exclusive end date; the provider expects the last day itself.
            endDate = ((DateValue) end).value.minusDays(1L).format(formatter);
        } else {
            // Timed events use the local date of endMillis as is, so an event ending exactly at
            // midnight gets the following day as its endDate.
            endDate = Instant.ofEpochMilli(endMillis).atZone(zoneId).toLocalDate().format(formatter);
        }
        // The row is read-only when scheduling manages the event, when the reference's mode is
        // anything but BIDIRECTIONAL, or when the event is cancelled.
        boolean readOnly = event.schedulingManaged || reference.mode != ConflictPolicy.BIDIRECTIONAL || cancelled;
        // Recurrence columns are cleared so the row is stored as a single non-recurring event, and
        // the read-back rejects a row with any of them set. Status is lowercased with Locale.ROOT,
        // so "CONFIRMED" is stored as "confirmed".
        ContentValues values = SharedHelpers.buildContentValues(
                new ContentPair("calendarId", "mailbox-caldav"),
                new ContentPair("eventId", providerKey),
                new ContentPair("tag", "google"),
                new ContentPair("state", !cancelled),
                new ContentPair("readOnly", readOnly),
                new ContentPair("isAllDay", allDay),
                new ContentPair("isSelf", false),
                new ContentPair("title", event.summary),
                new ContentPair("content", SharedHelpers.appendLocation(event.description, event.location)),
                new ContentPair("startTime", startMillis),
                new ContentPair("endTime", endMillis),
                new ContentPair("startDate", startDate),
                new ContentPair("endDate", endDate),
                new ContentPair("lastModifiedTime", eventChange.observedAt.toEpochMilli()),
                new ContentPair("status", status.toLowerCase(Locale.ROOT)),
                new ContentPair("recurrence", null),
                new ContentPair("recurringEventId", null),
                new ContentPair("originalStartTime", 0L),
                new ContentPair("originalStartDate", null));
        EventRowStore engine = this.store;
        RowList rows = engine.findEventsForId(providerKey);
        OwnedCalendarRowMapper existingRow = (OwnedCalendarRowMapper) CollectionOps.firstOrNull(rows);
        LocalSnapshot current = existingRow != null ? toEvent(existingRow, reference) : null;
        // Only updates check for conflicts: the stored row must still match the snapshot the
        // caller saw.
        if (expected != null && !CursorReader.matches(current, expected)) {
            throw new ConflictException();
        }
        if (rows.isEmpty()) {
            // With no row for the key, the schema is ensured and the values are inserted into the
            // events table; a null Uri from insert is reported as INSERT_FAILED.
            engine.ensureSchemaVersion();
            ProviderClient helper = engine.store;
            Uri uri = CalendarUris.EVENTS;
            if (((ContentResolver) helper.state).insert(uri, values) == null) {
                Logger3.throwProviderError(ProviderErrorCode.INSERT_FAILED);
                return null;
            }
        } else {
            if (rows.count() != 1) {
                Logger3.throwProviderError(ProviderErrorCode.AMBIGUOUS_IDENTITY);
                return null;
            }
            // Without an expected snapshot the update targets rows by provider key; with one, it
            // targets the exact row that matched.
            if (expected == null) {
                engine.updateEventById(providerKey, values);
            } else {
                engine.updateEventRow((OwnedCalendarRowMapper) CollectionOps.single(rows), values);
            }
        }
        // Read the row back and verify it holds exactly what was written.
        OwnedCalendarRowMapper row = SharedHelpers.requireSingle(engine.findEventsForId(providerKey));
        boolean cancelledNow = status.equalsIgnoreCase("cancelled");
        boolean expectedReadOnly = event.schedulingManaged || reference.mode != ConflictPolicy.BIDIRECTIONAL || cancelledNow;
        boolean expectedState = !cancelledNow;
        EventId identity = row.identity;
        ProviderErrorCode mismatch = ProviderErrorCode.READBACK_MISMATCH;
        // The read-back row must carry the fixed calendar id, providerKey as its tag and "google"
        // as its provider. It must not be marked self, and its state and readOnly flags must equal
        // the ones computed above.
        if (identity.calendarId.equals("mailbox-caldav") && identity.tag.equals(providerKey) && identity.provider.equals("google")) {
            CalendarRowFlags flags = row.flags;
            if (flags.state == expectedState && flags.readOnly == expectedReadOnly && !flags.isSelf) {
                Recurrence recurrence = row.recurrence;
                if (recurrence.recurrence == null && recurrence.recurringEventId == null && recurrence.originalStartTime == 0L && recurrence.originalStartDate == null) {
                    LocalSnapshot snapshot = toEvent(row, LocalReference.copyWithDefaults(reference, null, item, 31));
                    // Cancelled events skip the hash comparison. Live ones must hash the same as
                    // the event that was written, or the write is reported as READBACK_MISMATCH.
                    if (!cancelledNow) {
                        String semanticHash = snapshot.semanticHash;
                        if (!AppUtils.equalsNullSafe(semanticHash, ProtocolUtils.hashEvent(event))) {
                            Logger3.throwProviderError(mismatch);
                            return null;
                        }
                    }
                    return snapshot;
                }
            }
        }
        Logger3.throwProviderError(mismatch);
        return null;
    }

    /**
     * Converts the row with toEvent. When the reference carries a template event and the row is
     * not deleted, the row's semantic hash must equal the template's; a null template or a
     * tombstone skips the check.
     */
    public final LocalSnapshot verifyEvent(OwnedCalendarRowMapper ownedCalendarRowMapper, LocalReference localReference) {
        LocalSnapshot event = toEvent(ownedCalendarRowMapper, localReference);
        CanonicalEvent canonicalEvent = (CanonicalEvent) localReference.template;
        if (canonicalEvent != null && !event.deleted) {
            String str = event.semanticHash;
            if (!AppUtils.equalsNullSafe(str, ProtocolUtils.hashEvent(canonicalEvent))) {
                Logger3.throwProviderError(ProviderErrorCode.READBACK_MISMATCH);
                return null;
            }
        }
        return event;
    }
}
