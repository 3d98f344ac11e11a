/*
 * Exercises CalendarParser and AccountRepository on iCalendar text. Each test builds CRLF-joined
 * bytes with ics, parses them into a CalendarBundle and checks the canonical event or task values.
 * It then builds update or new-item bytes and parses them again to compare. Writing
 * bundle.buildSnapshot() back through toBytes shows that an update leaves the parsed bundle as it
 * was. The count helper checks that a property is written exactly once or removed. JUnit 4 makes a
 * new instance per test, so parser and repository start fresh each time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Server texts through CalendarParser into the app's items, edits and new items back into text, series expanded. */
public class CalendarParserTest {
    private final CalendarParser parser = new CalendarParser();
    /**
     * Used only for expandEvents, serializeEvent and serializeTodo in these tests; the constructor
     * argument is passed as it stands.
     */
    private final AccountRepository repository = new AccountRepository(11);

    /**
     * Joins with CRLF and adds a final CRLF so that the last content line is terminated too. For
     * example, ics("A", "B") gives the UTF-8 bytes of "A\r\nB\r\n".
     */
    private static byte[] ics(String... lines) {
        return (String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Splits only on CRLF, so it works on text the parser writes with CRLF endings. A folded
     * continuation line begins with a space, so it never matches a property name. For example,
     * counting "LOCATION" in "LOCATION:Room 4\r\nX" gives 1.
     */
    private static int count(String text, String prefix) {
        int n = 0;
        for (String line : text.split("\r\n")) {
            if (line.startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void zonedEventUpdateRoundTripsAndLeavesTheParsedCalendarAlone() {
        // A Berlin VTIMEZONE and one event that ends by DURATION instead of DTEND. SUMMARY carries
        // an escaped comma and DESCRIPTION an escaped newline. The description is longer than 75
        // octets, so the writer must fold it.
        CalendarBundle bundle = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VTIMEZONE", "TZID:Europe/Berlin",
                "BEGIN:STANDARD", "DTSTART:19701025T030000", "RRULE:FREQ=YEARLY;BYMONTH=10;BYDAY=-1SU",
                "TZOFFSETFROM:+0200", "TZOFFSETTO:+0100", "END:STANDARD",
                "BEGIN:DAYLIGHT", "DTSTART:19700329T020000", "RRULE:FREQ=YEARLY;BYMONTH=3;BYDAY=-1SU",
                "TZOFFSETFROM:+0100", "TZOFFSETTO:+0200", "END:DAYLIGHT",
                "END:VTIMEZONE",
                "BEGIN:VEVENT", "UID:zoned-1", "DTSTAMP:20260101T000000Z",
                "DTSTART;TZID=Europe/Berlin:20260310T090000", "DURATION:PT1H30M",
                "SUMMARY:Review\\, part 1",
                "DESCRIPTION:line one\\nline two with a long text that the writer has to fold because it is longer than seventy-five octets",
                "LOCATION:Room 4", "END:VEVENT", "END:VCALENDAR"));
        EventEntry entry = bundle.events.get(0);
        CanonicalEvent event = entry.event;
        ZoneId berlin = ZoneId.of("Europe/Berlin");
        // 10 March 2026 falls before the last Sunday of March (the 29th), so Berlin is at +01:00
        // and this instant is 2026-03-10T08:00Z.
        Instant start = ZonedDateTime.of(2026, 3, 10, 9, 0, 0, 0, berlin).toInstant();
        assertEquals(new ZonedInstant(start, berlin), event.start);
        // PT1H30M is 5400 seconds, so the exclusive end is the start plus 5400 s, in the same
        // zone.
        assertEquals(new ZonedInstant(start.plusSeconds(5400), berlin), event.endExclusive);
        assertEquals("Review, part 1", event.summary);
        assertTrue(event.description.startsWith("line one\nline two"));
        // The input has no STATUS line, yet the parsed status is CONFIRMED.
        assertEquals("CONFIRMED", event.status);
        // A single, non-recurring event is editable both ways and not excluded, unlike the series
        // entries in the weekly test.
        assertEquals(ConflictPolicy.BIDIRECTIONAL, entry.policy);
        assertFalse(entry.excluded);

        // The edit changes the summary, empties the location, moves the end to two hours (7200 s)
        // after the start and gives the status in lower case.
        CanonicalEvent edited = new CanonicalEvent(event.uid, "Review, part 2", event.description, "", event.start,
                new ZonedInstant(start.plusSeconds(7200), berlin), "tentative", false);
        String updated = new String(parser.buildEventUpdate(bundle, entry.id, edited), StandardCharsets.UTF_8);
        // With an empty location, the LOCATION line is removed instead of being written empty.
        assertEquals(0, count(updated, "LOCATION"));
        // The new end is written as a duration: 7200 s gives exactly one PT2H line.
        assertEquals(1, count(updated, "DURATION:PT2H"));
        // Reading the update back gives TENTATIVE in upper case for the lower-case status that was
        // passed in.
        assertEquals(new CanonicalEvent(event.uid, "Review, part 2", event.description, "", event.start, edited.endExclusive, "TENTATIVE", false),
                parser.parseCalendar(updated.getBytes(StandardCharsets.UTF_8)).events.get(0).event);
        // The update edited a copy: the parsed calendar still holds the first version.
        assertEquals(event, parser.parseCalendar(parser.toBytes(bundle.buildSnapshot())).events.get(0).event);
    }

    @Test
    public void allDayEventWithoutEndLastsOneDay() {
        // An all-day event with a DATE start and neither DTEND nor DURATION.
        CanonicalEvent event = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VEVENT", "UID:day-1", "DTSTAMP:20260101T000000Z", "DTSTART;VALUE=DATE:20260402",
                "SUMMARY:Holiday", "END:VEVENT", "END:VCALENDAR")).events.get(0).event;
        assertEquals(new DateValue(LocalDate.of(2026, 4, 2)), event.start);
        // The exclusive end is the day after the start: 2 April gives 3 April.
        assertEquals(new DateValue(LocalDate.of(2026, 4, 3)), event.endExclusive);
    }

    @Test
    public void weeklySeriesWithMovedOccurrenceIsRemoteOnlyAndWritesBackUnchanged() {
        // COUNT=5 from 2 March yields 2, 9, 16, 23 and 30 March, and EXDATE removes 30 March. The
        // second VEVENT shares the UID and its RECURRENCE-ID overrides the 9 March occurrence,
        // moving it to 10 March 15:00Z.
        CalendarBundle bundle = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VEVENT", "UID:weekly-1", "DTSTAMP:20260101T000000Z",
                "DTSTART:20260302T100000Z", "DTEND:20260302T110000Z", "RRULE:FREQ=WEEKLY;COUNT=5", "EXDATE:20260330T100000Z",
                "SUMMARY:Standup", "END:VEVENT",
                "BEGIN:VEVENT", "UID:weekly-1", "DTSTAMP:20260101T000000Z", "RECURRENCE-ID:20260309T100000Z",
                "DTSTART:20260310T150000Z", "DTEND:20260310T160000Z", "SUMMARY:Standup moved", "END:VEVENT",
                "END:VCALENDAR"));
        // The master and the override become two entries; the override's id keeps the
        // RECURRENCE-ID text as it was written.
        assertEquals(2, bundle.events.size());
        assertEquals("20260309T100000Z", bundle.events.get(1).id.recurrenceId);
        for (EventEntry entry : bundle.events) {
            // Both entries of a recurring series get REMOTE_ONLY_SERIES and are excluded.
            assertEquals(ConflictPolicy.REMOTE_ONLY_SERIES, entry.policy);
            assertTrue(entry.excluded);
        }
        // Updating a series entry must throw RemoteOnlyException; fail() catches the case where
        // the update is accepted.
        try {
            parser.buildEventUpdate(bundle, bundle.events.get(0).id, bundle.events.get(0).event);
            fail();
        } catch (RemoteOnlyException expected) {
        }
        // Writing the snapshot and parsing it again must yield both components unchanged.
        CalendarBundle again = parser.parseCalendar(parser.toBytes(bundle.buildSnapshot()));
        assertEquals(bundle.events.get(0).event, again.events.get(0).event);
        assertEquals(bundle.events.get(1).event, again.events.get(1).event);

        // Expanded, the moved occurrence replaces its slot and the excluded date is left out.
        DateRange window = new DateRange(Instant.parse("2026-02-01T00:00:00Z"), Instant.parse("2026-06-01T00:00:00Z"), ZoneId.of("UTC"));
        List<String> occurrences = new ArrayList<>();
        for (ExpandedEventOccurrence occurrence : repository.expandEvents(bundle, window)) {
            // Each line joins the occurrence key, the actual start instant and the summary, so one
            // string shows the slot, the time and the content.
            occurrences.add(occurrence.occurrenceKey + " " + ((ZonedInstant) occurrence.event.start).instant + " " + occurrence.event.summary);
        }
        // The 9 March slot keeps its original key but starts at the moved time with the new
        // summary. Of the five slots, 30 March is absent because of EXDATE.
        assertEquals(List.of(
                "Z:2026-03-02T10:00:00Z 2026-03-02T10:00:00Z Standup",
                "Z:2026-03-09T10:00:00Z 2026-03-10T15:00:00Z Standup moved",
                "Z:2026-03-16T10:00:00Z 2026-03-16T10:00:00Z Standup",
                "Z:2026-03-23T10:00:00Z 2026-03-23T10:00:00Z Standup"), occurrences);
    }

    @Test
    public void newItemsAreWrittenWithOneDtstampAndReadBack() {
        Instant now = Instant.parse("2026-03-01T12:00:00Z");
        ZoneId berlin = ZoneId.of("Europe/Berlin");
        Instant start = ZonedDateTime.of(2026, 3, 10, 9, 0, 0, 0, berlin).toInstant();
        // Two shapes: a zoned, timed event with a two-line description, and an all-day event with
        // date values.
        for (CanonicalEvent event : List.of(
                new CanonicalEvent("new-1", "Review", "line one\nline two", "Room 4", new ZonedInstant(start, berlin),
                        new ZonedInstant(start.plusSeconds(5400), berlin), "CONFIRMED", false),
                new CanonicalEvent("new-2", "Holiday", "", "", new DateValue(LocalDate.of(2026, 4, 2)),
                        new DateValue(LocalDate.of(2026, 4, 3)), "CONFIRMED", false))) {
            // serializeEvent stamps the item with now, and exactly one DTSTAMP line must appear.
            // Parsing it back must give the same event.
            byte[] created = repository.serializeEvent(event, now);
            assertEquals(1, count(new String(created, StandardCharsets.UTF_8), "DTSTAMP"));
            assertEquals(event, parser.parseCalendar(created).events.get(0).event);
        }
        // A completed task with a floating due time and a completion instant, to round-trip
        // through serializeTodo.
        TaskItem task = new TaskItem("new-3", "Call back", "", null, new FloatingDateTime(LocalDateTime.of(2026, 3, 1, 17, 0)), "COMPLETED",
                Instant.parse("2026-03-01T16:00:00Z"));
        byte[] created = repository.serializeTodo(task, now);
        assertEquals(1, count(new String(created, StandardCharsets.UTF_8), "DTSTAMP"));
        assertEquals(task, parser.parseCalendar(created).todos.get(0).todo);
    }

    @Test
    public void tasksWithDueAndCompletionRoundTrip() {
        // task-1 has a date-only DUE and no STATUS. task-2 has a DUE with neither Z nor TZID, and
        // is completed.
        CalendarBundle bundle = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VTODO", "UID:task-1", "DTSTAMP:20260101T000000Z", "SUMMARY:Pay rent", "DUE;VALUE=DATE:20260405", "END:VTODO",
                "BEGIN:VTODO", "UID:task-2", "DTSTAMP:20260101T000000Z", "SUMMARY:Call back", "DUE:20260301T170000",
                "STATUS:COMPLETED", "COMPLETED:20260301T160000Z", "PERCENT-COMPLETE:100", "END:VTODO",
                "END:VCALENDAR"));
        TaskItem open = bundle.todos.get(0).todo;
        TaskItem done = bundle.todos.get(1).todo;
        // A missing STATUS reads as NEEDS-ACTION, and a missing COMPLETED reads as null.
        assertEquals(new TaskItem("task-1", "Pay rent", "", null, new DateValue(LocalDate.of(2026, 4, 5)), "NEEDS-ACTION", null), open);
        // A DUE without zone becomes a FloatingDateTime, while the UTC COMPLETED value becomes an
        // Instant.
        assertEquals(new TaskItem("task-2", "Call back", "", null, new FloatingDateTime(LocalDateTime.of(2026, 3, 1, 17, 0)), "COMPLETED",
                Instant.parse("2026-03-01T16:00:00Z")), done);

        Instant now = Instant.parse("2026-03-02T08:00:00Z");
        // task-1 is completed with the status in lower case and a completion time of now.
        String updated = new String(parser.buildTodoUpdate(bundle, bundle.todos.get(0).id,
                new TaskItem("task-1", "Pay rent", "", null, open.due, "completed", now)), StandardCharsets.UTF_8);
        // Only the text before the first END:VTODO is task-1. There, completing adds exactly one
        // PERCENT-COMPLETE:100.
        assertEquals(1, count(updated.split("END:VTODO")[0], "PERCENT-COMPLETE:100"));
        CalendarBundle reparsed = parser.parseCalendar(updated.getBytes(StandardCharsets.UTF_8));
        assertEquals(new TaskItem("task-1", "Pay rent", "", null, open.due, "COMPLETED", now), reparsed.todos.get(0).todo);
        // The second task is written back unchanged.
        assertEquals(done, reparsed.todos.get(1).todo);
        // The bundle's own first task still has no completion time after the update was built.
        assertNull(parser.parseCalendar(parser.toBytes(bundle.buildSnapshot())).todos.get(0).todo.completed);
    }

    @Test
    public void unparseableTextIsRejectedAsParseException() {
        // The first input lacks END:VEVENT, VERSION and PRODID, the second has a header but no
        // component, and the third is empty. Each must raise ParseException.
        for (byte[] bad : List.of(ics("BEGIN:VCALENDAR", "BEGIN:VEVENT", "UID:x", "END:VCALENDAR"),
                ics("BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN", "END:VCALENDAR"), new byte[0])) {
            try {
                parser.parseCalendar(bad);
                fail();
            } catch (ParseException expected) {
            }
        }
    }
}
