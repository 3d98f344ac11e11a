package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Server texts through CalendarParser and AccountRepository into the app's items and back. */
public class ICalendarRoundTripTest {
    private static final Instant NOW = Instant.parse("2026-03-01T12:00:00Z");

    private final CalendarParser parser = new CalendarParser();
    private final AccountRepository repository = new AccountRepository(11);

    private static byte[] ics(String... lines) {
        return (String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static int count(String text, String line) {
        int n = 0;
        for (String l : text.split("\r\n")) {
            if (l.startsWith(line)) n++;
        }
        return n;
    }

    private static final byte[] ZONED_EVENT = ics(
            "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
            "BEGIN:VTIMEZONE", "TZID:Europe/Berlin",
            "BEGIN:STANDARD", "DTSTART:19701025T030000", "RRULE:FREQ=YEARLY;BYMONTH=10;BYDAY=-1SU",
            "TZOFFSETFROM:+0200", "TZOFFSETTO:+0100", "END:STANDARD",
            "BEGIN:DAYLIGHT", "DTSTART:19700329T020000", "RRULE:FREQ=YEARLY;BYMONTH=3;BYDAY=-1SU",
            "TZOFFSETFROM:+0100", "TZOFFSETTO:+0200", "END:DAYLIGHT",
            "END:VTIMEZONE",
            "BEGIN:VEVENT", "UID:zoned-1", "DTSTAMP:20260101T000000Z",
            "DTSTART;TZID=Europe/Berlin:20260310T090000", "DURATION:PT1H30M",
            "SUMMARY:Review\\, part 1", "DESCRIPTION:line one\\nline two with a long text that the writer has to fold because it is longer than seventy-five octets",
            "LOCATION:Room 4", "END:VEVENT",
            "END:VCALENDAR");

    @Test
    public void zonedEventBecomesItemAndRoundTripsThroughUpdateAndCreate() {
        CalendarBundle bundle = parser.parseCalendar(ZONED_EVENT);
        assertEquals(1, bundle.events.size());
        EventEntry entry = bundle.events.get(0);
        CanonicalEvent event = entry.event;
        ZoneId berlin = ZoneId.of("Europe/Berlin");
        assertEquals(new ZonedInstant(ZonedDateTime.of(2026, 3, 10, 9, 0, 0, 0, berlin).toInstant(), berlin), event.start);
        assertEquals(new ZonedInstant(ZonedDateTime.of(2026, 3, 10, 10, 30, 0, 0, berlin).toInstant(), berlin), event.endExclusive);
        assertEquals("Review, part 1", event.summary);
        assertTrue(event.description.startsWith("line one\nline two"));
        assertEquals("CONFIRMED", event.status);
        assertEquals(ConflictPolicy.BIDIRECTIONAL, entry.policy);
        assertFalse(entry.excluded);

        // An edit writes only what changed; the DURATION form is kept.
        CanonicalEvent edited = new CanonicalEvent(event.uid, "Review, part 2", event.description, "", event.start,
                new ZonedInstant(event.start instanceof ZonedInstant ? ((ZonedInstant) event.start).instant.plusSeconds(7200) : null, berlin), "tentative", false);
        byte[] updated = parser.buildEventUpdate(bundle, entry.id, edited);
        assertEquals(0, count(text(updated), "LOCATION"));
        assertEquals(1, count(text(updated), "DURATION:PT2H"));
        CanonicalEvent reparsed = parser.parseCalendar(updated).events.get(0).event;
        assertEquals(new CanonicalEvent(event.uid, "Review, part 2", event.description, "", event.start, edited.endExclusive, "TENTATIVE", false), reparsed);

        // The update edited a copy: the parsed calendar is unchanged.
        assertEquals(event, parser.parseCalendar(parser.toBytes(bundle.buildSnapshot())).events.get(0).event);

        // A new item is written with one DTSTAMP and reads back as the same event.
        byte[] created = repository.serializeEvent(event, NOW);
        assertEquals(1, count(text(created), "DTSTAMP"));
        assertEquals(event, parser.parseCalendar(created).events.get(0).event);
    }

    @Test
    public void allDayEventWithoutEndLastsOneDay() {
        CalendarBundle bundle = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VEVENT", "UID:day-1", "DTSTAMP:20260101T000000Z", "DTSTART;VALUE=DATE:20260402",
                "SUMMARY:Holiday", "STATUS:CONFIRMED", "END:VEVENT", "END:VCALENDAR"));
        CanonicalEvent event = bundle.events.get(0).event;
        assertEquals(new DateValue(LocalDate.of(2026, 4, 2)), event.start);
        assertEquals(new DateValue(LocalDate.of(2026, 4, 3)), event.endExclusive);
        assertEquals(event, parser.parseCalendar(repository.serializeEvent(event, NOW)).events.get(0).event);
    }

    @Test
    public void weeklySeriesExpandsWithItsMovedOccurrenceAndWithoutItsExcludedDate() {
        byte[] series = ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VEVENT", "UID:weekly-1", "DTSTAMP:20260101T000000Z",
                "DTSTART:20260302T100000Z", "DTEND:20260302T110000Z", "RRULE:FREQ=WEEKLY;COUNT=5", "EXDATE:20260330T100000Z",
                "SUMMARY:Standup", "END:VEVENT",
                "BEGIN:VEVENT", "UID:weekly-1", "DTSTAMP:20260101T000000Z", "RECURRENCE-ID:20260309T100000Z",
                "DTSTART:20260310T150000Z", "DTEND:20260310T160000Z", "SUMMARY:Standup moved", "END:VEVENT",
                "END:VCALENDAR");
        CalendarBundle bundle = parser.parseCalendar(series);
        assertEquals(2, bundle.events.size());
        for (EventEntry entry : bundle.events) {
            assertEquals(ConflictPolicy.REMOTE_ONLY_SERIES, entry.policy);
            assertTrue(entry.excluded);
        }
        try {
            parser.buildEventUpdate(bundle, bundle.events.get(0).id, bundle.events.get(0).event);
            fail();
        } catch (RemoteOnlyException expected) {
        }
        DateRange window = new DateRange(Instant.parse("2026-02-01T00:00:00Z"), Instant.parse("2026-06-01T00:00:00Z"), ZoneId.of("UTC"));
        List<String> starts = new ArrayList<>();
        for (ExpandedEventOccurrence occurrence : repository.expandEvents(bundle, window)) {
            starts.add(occurrence.occurrenceKey + " " + ((ZonedInstant) occurrence.event.start).instant + " " + occurrence.event.summary);
        }
        List<String> expected = List.of(
                "Z:2026-03-02T10:00:00Z 2026-03-02T10:00:00Z Standup",
                "Z:2026-03-09T10:00:00Z 2026-03-10T15:00:00Z Standup moved",
                "Z:2026-03-16T10:00:00Z 2026-03-16T10:00:00Z Standup",
                "Z:2026-03-23T10:00:00Z 2026-03-23T10:00:00Z Standup");
        assertEquals(expected, starts);

        // Written out again, the series expands to the same occurrences.
        CalendarBundle again = parser.parseCalendar(parser.toBytes(bundle.buildSnapshot()));
        List<CanonicalEvent> first = new ArrayList<>();
        List<CanonicalEvent> second = new ArrayList<>();
        for (ExpandedEventOccurrence o : repository.expandEvents(bundle, window)) first.add(o.event);
        for (ExpandedEventOccurrence o : repository.expandEvents(again, window)) second.add(o.event);
        assertEquals(first, second);
    }

    @Test
    public void tasksWithDueAndCompletionRoundTrip() {
        CalendarBundle bundle = parser.parseCalendar(ics(
                "BEGIN:VCALENDAR", "VERSION:2.0", "PRODID:-//test//EN",
                "BEGIN:VTODO", "UID:task-1", "DTSTAMP:20260101T000000Z", "SUMMARY:Pay rent", "DUE;VALUE=DATE:20260405", "END:VTODO",
                "BEGIN:VTODO", "UID:task-2", "DTSTAMP:20260101T000000Z", "SUMMARY:Call back", "DUE:20260301T170000",
                "STATUS:COMPLETED", "COMPLETED:20260301T160000Z", "PERCENT-COMPLETE:100", "END:VTODO",
                "END:VCALENDAR"));
        TaskItem open = bundle.todos.get(0).todo;
        TaskItem done = bundle.todos.get(1).todo;
        assertEquals(new TaskItem("task-1", "Pay rent", "", null, new DateValue(LocalDate.of(2026, 4, 5)), "NEEDS-ACTION", null), open);
        assertEquals(new FloatingDateTime(java.time.LocalDateTime.of(2026, 3, 1, 17, 0)), done.due);
        assertEquals("COMPLETED", done.status);
        assertEquals(Instant.parse("2026-03-01T16:00:00Z"), done.completed);

        for (TaskItem task : List.of(open, done)) {
            byte[] created = repository.serializeTodo(task, NOW);
            assertEquals(1, count(text(created), "DTSTAMP"));
            assertEquals(task, parser.parseCalendar(created).todos.get(0).todo);
        }

        // Completing the open task adds COMPLETED and PERCENT-COMPLETE:100.
        TaskItem completed = new TaskItem("task-1", "Pay rent", "", null, open.due, "completed", NOW);
        byte[] updated = parser.buildTodoUpdate(bundle, bundle.todos.get(0).id, completed);
        assertEquals(1, count(text(updated).split("END:VTODO")[0], "PERCENT-COMPLETE:100"));
        TaskItem reparsed = parser.parseCalendar(updated).todos.get(0).todo;
        assertEquals(new TaskItem("task-1", "Pay rent", "", null, open.due, "COMPLETED", NOW), reparsed);
        assertNull(parser.parseCalendar(parser.toBytes(bundle.buildSnapshot())).todos.get(0).todo.completed);
    }

    @Test
    public void unparseableTextIsRejectedAsParseException() {
        for (byte[] bad : List.of(ics("BEGIN:VCALENDAR", "BEGIN:VEVENT", "UID:x", "END:VCALENDAR"),
                ics("BEGIN:VCALENDAR", "VERSION:2.0", "END:VCALENDAR"), new byte[0])) {
            try {
                parser.parseCalendar(bad);
                fail();
            } catch (ParseException expected) {
            }
        }
    }
}
