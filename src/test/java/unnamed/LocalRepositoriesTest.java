/*
 * Writes events and tasks through CalendarEventRepository and TaskRepository onto the calendar and
 * task providers registered before each test, then reads them back by reference. The reference
 * helper builds a LocalReference whose cache key, uid fields and identity all follow the uid, with
 * an optional known component. Update and cancel take the LocalSnapshot returned by an earlier
 * write, so a stale snapshot can be refused. reconcile lists a repository's own task rows, which
 * shows how task lists are kept apart and how a duplicated row is reduced to one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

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
    /**
     * A fixed clock for every write, so the results do not depend on the time the test runs.
     */
    private static final Instant NOW = Instant.parse("2026-03-01T08:00:00Z");
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Both authorities must be registered before the resolver is used, because the
        // repositories reach the providers through it.
        Robolectric.setupContentProvider(TaskProviderStandIn.class, TaskProviderStandIn.AUTHORITY);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarProviderStandIn.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Pass null as known for an item not yet written. Otherwise pass the component the caller last
     * saw.
     */
    private static LocalReference reference(ChangeType kind, String uid, CalendarItem known) {
        return new LocalReference(new Cache(kind, uid), uid, uid, ConflictPolicy.BIDIRECTIONAL, IdentityKind.REMOTE_UID, known);
    }

    @Test
    public void writtenEventIsReadBackAndCancelled() {
        CalendarEventRepository events = new CalendarEventRepository(resolver);
        ZoneId zone = ZoneId.of("Europe/Berlin");
        CanonicalEvent event = new CanonicalEvent("uid-1", "Dentist", "Bring the card", "Main St 1",
                new ZonedInstant(Instant.parse("2026-03-02T09:00:00Z"), zone),
                new ZonedInstant(Instant.parse("2026-03-02T10:00:00Z"), zone), "CONFIRMED", false);

        // The returned snapshot is what cancelEvent later checks against.
        LocalSnapshot written = events.createEvent(new WriteRequest(reference(ChangeType.EVENT, "uid-1", null), event, NOW));

        LocalReference known = reference(ChangeType.EVENT, "uid-1", event);
        assertEquals(event, events.getEvent(known).component);
        // One event was written, so the listing holds exactly one.
        assertEquals(1, events.listCalendarEvents().size());
        // Cancelling a minute later with the snapshot from createEvent must report the event as
        // deleted.
        assertTrue(events.cancelEvent(known, NOW.plusSeconds(60), written).deleted);
    }

    @Test
    public void writtenTaskIsReadBackAndAStaleUpdateIsRefused() {
        // flag 8: the app's default task list, created with the first task
        TaskRepository tasks = new TaskRepository(resolver, null, 8);
        TaskItem task = new TaskItem("uid-2", "Buy milk", "", null, new DateValue(LocalDate.of(2026, 3, 3)), "NEEDS-ACTION", null);
        LocalSnapshot written = tasks.create(new WriteRequest(reference(ChangeType.TASK, "uid-2", null), task, NOW));

        assertEquals(task, tasks.get(reference(ChangeType.TASK, "uid-2", task)).component);
        // The single task row belongs to this repository's list.
        assertEquals(1, tasks.reconcile().size());

        TaskItem done = new TaskItem("uid-2", "Buy milk", "", null, task.due, "COMPLETED", NOW);
        LocalReference known = reference(ChangeType.TASK, "uid-2", task);
        // The snapshot from create still matches the row, so the update succeeds and returns the
        // completed task.
        assertEquals(done, tasks.update(new WriteRequest(known, done, NOW), written).component);
        try {
            // the row changed since `written` was read
            tasks.update(new WriteRequest(known, task, NOW), written);
            fail();
        } catch (ConflictException expected) {
        }
    }
    @Test
    public void eachTaskListIsCreatedWithItsFirstTaskAndHoldsOnlyItsOwn() {
        // Two repositories with their own list configs share one provider.
        TaskRepository work = new TaskRepository(resolver, new TaskListConfig("list-work", "Work", true), 0);
        TaskRepository home = new TaskRepository(resolver, new TaskListConfig("list-home", "Home", true), 0);
        TaskItem report = new TaskItem("uid-4", "Report", "", null, null, "NEEDS-ACTION", null);
        work.create(new WriteRequest(reference(ChangeType.TASK, "uid-4", null), report, NOW));
        home.create(new WriteRequest(reference(ChangeType.TASK, "uid-5", null), new TaskItem("uid-5", "Laundry", "", null, null, "NEEDS-ACTION", null), NOW));

        // Two rows show that each repository created its own list. Sorting by title puts Home
        // first.
        try (Cursor lists = resolver.query(TaskContract.TASK_LISTS_URI, null, null, null, "title")) {
            assertEquals(2, lists.getCount());
            lists.moveToFirst();
            assertEquals("Home", lists.getString(lists.getColumnIndexOrThrow("title")));
        }
        // work sees only its own task; home's uid-5 is not found through work.
        assertEquals(1, work.reconcile().size());
        assertEquals(report, work.get(reference(ChangeType.TASK, "uid-4", report)).component);
        assertNull(work.get(reference(ChangeType.TASK, "uid-5", null)));
    }

    @Test
    public void aTaskDuplicatedByTheProviderIsReducedToItsFirstRow() {
        TaskRepository tasks = new TaskRepository(resolver, null, 8);
        TaskItem task = new TaskItem("uid-3", "Water plants", "", null, null, "NEEDS-ACTION", null);
        LocalSnapshot written = tasks.create(new WriteRequest(reference(ChangeType.TASK, "uid-3", null), task, NOW));
        // the provider holds the row twice
        ContentValues copy = new ContentValues();
        try (Cursor row = resolver.query(TaskContract.TASKS_URI, null, null, null, null)) {
            row.moveToFirst();
            // Copies the one stored row, with all its columns, into ContentValues.
            DatabaseUtils.cursorRowToContentValues(row, copy);
        }
        // Without the id, the provider assigns a new one, so the insert makes a second row with
        // the same content.
        copy.remove("id");
        resolver.insert(TaskContract.TASKS_URI, copy);

        RowList rows = tasks.reconcile();

        assertEquals(1, rows.size());
        // The row reconcile keeps is the one create wrote, matched by the providerId in its
        // snapshot.
        assertEquals(written.providerId.longValue(), ((OwnedTaskRow) rows.get(0)).task.id);
    }
}
