/*
 * Presents a stored task row as a RemoteItem: the numeric id serves as size, the key as etag, and
 * a deleted flag or a cancelled status as deletion. The constructor fixes a SHA-256 digest of the
 * source values and a standalone flag. getComponent turns the row into a TaskItem for a
 * LocalReference whose providerKey matches the key. It uses the reference's template through
 * scheduleDates to keep the template's date shape.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class OwnedTaskRow implements RemoteItem {
    /**
     * Text form of the SHA-256 digest of taskSource.values, computed once in the constructor.
     */
    public final String digest;
    /**
     * True only when every attribute tested in the constructor holds its expected value.
     */
    public final boolean isStandalone;
    public final TaskId task;
    public final TaskText taskDetails;
    public final TaskTimes taskTimes;
    public final TaskExtras taskSource;
    public final ZoneId zone;

    @Override
    public final long getSize() {
        return task.id;
    }

    @Override
    public final String getEtag() {
        return task.key;
    }

    @Override
    public final boolean isDeleted() {
        // The status match ignores case, so "Cancelled" also counts as deleted.
        return taskSource.state.deleted || taskDetails.status.equalsIgnoreCase("cancelled");
    }

    @Override
    public final Instant getLastModified() {
        return taskTimes.modified;
    }

    @Override
    public final TaskItem getComponent(LocalReference item) {
        // A reference for another task fails; if Logger3.fail returns, the method returns null.
        if (!AppUtils.equalsNullSafe(item.providerKey, task.key)) {
            Logger3.fail("Failed requirement.");
            return null;
        }

        String todoStatus;
        String todoState = taskDetails.status;
        // "completed" and "cancelled" in any case map to their upper-case forms, and every other
        // status, including an unknown one, becomes NEEDS-ACTION. Locale.ROOT keeps the
        // upper-casing independent of the default locale.
        if (todoState.equalsIgnoreCase("completed")) {
            Locale locale = Locale.ROOT;
            locale.getClass();
            todoStatus = "completed".toUpperCase(locale);
        }
        else if (todoState.equalsIgnoreCase("cancelled")) {
            Locale locale = Locale.ROOT;
            locale.getClass();
            todoStatus = "cancelled".toUpperCase(locale);
        }
        else {
            todoStatus = "NEEDS-ACTION";
        }

        // The template must be a TaskItem or null, or the cast throws ClassCastException.
        TaskItem todo = (TaskItem) item.template;
        ContentPair schedule = scheduleDates(todo);
        DateTimeValue start = (DateTimeValue) schedule.first;
        DateTimeValue end   = (DateTimeValue) schedule.second;
        Instant completed   = null;
        Locale locale = Locale.ROOT;
        locale.getClass();
        String statusString = "completed".toUpperCase(locale);
        // A completion time is set only for COMPLETED rows whose template is not already completed
        // or already carries a completed time. A null template counts as not completed; a
        // completed template with a null completed time leaves completed null.
        if (todoStatus.equals(statusString) && (!kotlin.text.StringsKt.equals(todo != null ? todo.status : null, "completed", true) || todo != null && todo.completed != null)) {
            long completedMillis = taskTimes.completedMillis;
            // Zero or negative millis mean no completion time, and sub-second parts are dropped,
            // so 1500 ms becomes 1 s.
            if (completedMillis > 0) {
                Instant epochSecond = Instant.ofEpochMilli(completedMillis);
                completed = epochSecond.truncatedTo(ChronoUnit.SECONDS);
            }
        }

        // The uid comes from the reference, not from the row.
        return new TaskItem(
                item.uid, taskDetails.title, taskDetails.body, start, end, todoStatus, completed);
    }

    private final ContentPair scheduleDates(TaskItem todo) {
        long millis = taskTimes.scheduledMillis;
        // A scheduled time of zero or less yields no start and no due.
        if (millis <= 0) {
            return new ContentPair(null, null);
        }
        else {
            DateTimeValue dtLastModValue;
            // The template's due date, or else its start, decides which date form the new value
            // takes.
            if (todo != null && todo.due != null) {
                dtLastModValue = todo.due;
            } else if (todo != null) {
                dtLastModValue = todo.start;
            } else {
                dtLastModValue = null;
            }

            // The new value keeps the kind of the template's date (date, zoned or floating).
            if (dtLastModValue instanceof DateValue) {
                // The date form takes the calendar day of the instant in the row's zone.
                LocalDate date = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate();
                date.getClass();
                dtLastModValue = new DateValue(date);
            }
            else if (dtLastModValue instanceof ZonedInstant) {
                Instant instant = Instant.ofEpochMilli(millis);
                instant.getClass();
                // The zoned form keeps the template's zone and takes the instant from the row.
                dtLastModValue = new ZonedInstant(instant, ((ZonedInstant) dtLastModValue).zone);
            }
            else if (dtLastModValue instanceof FloatingDateTime) {
                LocalDateTime dateTime = Instant.ofEpochMilli(millis).atZone(zone).toLocalDateTime();
                dateTime.getClass();
                dtLastModValue = new FloatingDateTime(dateTime);
            }
            else {
                // An unrecognised DateTimeValue subtype fails, while a missing template date falls
                // back to a UTC ZonedInstant.
                if (dtLastModValue != null) {
                    Logger3.failUnmatched();
                    return null;
                }
                Instant instant = Instant.ofEpochMilli(millis);
                instant.getClass();
                ZoneOffset offset = ZoneOffset.UTC;
                offset.getClass();
                dtLastModValue = new ZonedInstant(instant, offset);
            }
            // With both template dates present, the template start is kept and the due is
            // replaced. With only a start, the new value becomes the start. Otherwise it becomes
            // the due.
            if (todo != null && todo.start != null && todo.due != null) {
                return new ContentPair(todo.start, dtLastModValue);
            }
            else if ((todo != null ? todo.start : null) != null) {
                return new ContentPair(dtLastModValue, null);
            }
            else {
                return new ContentPair(null, dtLastModValue);
            }
        }
    }

    public OwnedTaskRow(TaskId id,
                        TaskText details,
                        TaskTimes times,
                        TaskExtras taskSource,
                        ZoneId zone)
    {
        task = id;
        taskDetails = details;
        taskTimes = times;
        this.taskSource = taskSource;
        this.zone = zone;

        // Each value is hashed with a null marker and a length prefix.
        ArrayList values = taskSource.values;
        MessageDigest hash;
        try {
            hash = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            throw sneakyThrow(ex);
        }

        for (Object item : values) {
            // A null value adds one 0 byte. A string adds 1, then its UTF-8 length as four
            // big-endian bytes, then its bytes, so "ab" adds 01 00 00 00 02 61 62. The length
            // prefix keeps ["a","bc"] and ["ab","c"] apart. A non-String element throws
            // ClassCastException at the cast.
            if ((String) item == null) {
                hash.update((byte) 0);
            } else {
                hash.update((byte) 1);
                Charset charset = StandardCharsets.UTF_8;
                charset.getClass();
                byte[] bytes = ((String) item).getBytes(charset);
                bytes.getClass();
                try {
                    hash.update((byte) (bytes.length >>> 24));
                    hash.update((byte) (bytes.length >>> 16));
                    hash.update((byte) (bytes.length >>> 8));
                    hash.update((byte) bytes.length);
                    hash.update(bytes);
                } finally {
                    // The finally block clears the byte copy of each value even if an update
                    // throws.
                    Arrays.fill(bytes, 0, bytes.length, (byte) 0);
                }
            }
        }

        byte[] hashBytes = hash.digest();
        hashBytes.getClass();
        // Formatted the same way, with ByteFormatter(2), as the MD5 provider key that
        // LocalReference checks.
        this.digest = CollectionUtils.joinToString(hashBytes, new ByteFormatter(2));

        // importance must equal "normal" exactly, and both sort times must equal the scheduled
        // time, so any change to scheduledMillis alone clears the flag.
        this.isStandalone =
                taskSource.attributes.importance.equals("normal") &&
                taskSource.attributes.links.length() == 0 &&
                taskSource.attributes.hasSync == false &&
                taskSource.attributes.sort == 0L &&
                taskSource.attributes.sortCompleted == 0L &&
                taskSource.attributes.sortTime == taskTimes.scheduledMillis &&
                taskSource.attributes.plannedSort == 0L &&
                taskSource.attributes.plannedSortTime == taskTimes.scheduledMillis;
    }

    @Override
    public final String toString() {
        // Field values are left out of the text.
        return "OwnedTaskRow(<redacted>)";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the exception unchanged without a throws clause for it.
        throw (T) thrown;
    }
}
