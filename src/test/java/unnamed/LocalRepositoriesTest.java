package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentResolver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standins.CalendarProviderStandIn;
import standins.TaskProviderStandIn;

/** The tablet's events and tasks as the sync engine writes and reads them, on the provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalRepositoriesTest {
    private static final Instant NOW = Instant.parse("2026-03-01T08:00:00Z");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void writtenEventIsReadBack() {
        CalendarEventRepository events = new CalendarEventRepository(resolver);
        ZoneId zone = ZoneId.of("Europe/Berlin");
        CanonicalEvent event = new CanonicalEvent("uid-1", "Dentist", "Bring the card", "Main St 1",
                new ZonedInstant(Instant.parse("2026-03-02T09:00:00Z"), zone),
                new ZonedInstant(Instant.parse("2026-03-02T10:00:00Z"), zone), "CONFIRMED", false);
        LocalReference ref = new LocalReference(new Cache(ChangeType.EVENT, "uid-1"), "uid-1", "uid-1",
                ConflictPolicy.BIDIRECTIONAL, IdentityKind.REMOTE_UID, null);

        LocalSnapshot written = events.createEvent(new WriteRequest(ref, event, NOW));

        assertNotNull(written);
        LocalSnapshot read = events.getEvent(ref);
        assertEquals(written.semanticHash, read.semanticHash);
        assertEquals(1, events.listCalendarEvents().size());
    }

    @Test
    public void writtenTaskAndItsListAreReadBack() {
        // flag 8: the app's default task list, created with the first task
        TaskRepository tasks = new TaskRepository(resolver, null, 8);
        TaskItem task = new TaskItem("uid-2", "Buy milk", "", null, new DateValue(LocalDate.of(2026, 3, 3)), "NEEDS-ACTION", null);
        LocalReference ref = new LocalReference(new Cache(ChangeType.TASK, "uid-2"), "uid-2", "uid-2",
                ConflictPolicy.BIDIRECTIONAL, IdentityKind.REMOTE_UID, null);

        LocalSnapshot written = tasks.create(new WriteRequest(ref, task, NOW));

        assertNotNull(written);
        assertEquals(written.semanticHash, tasks.get(ref).semanticHash);
        assertEquals(1, tasks.reconcile().size());
    }
}
