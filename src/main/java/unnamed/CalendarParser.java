/*
 * Parses iCalendar bytes into a CalendarBundle of event and to-do entries, and writes local edits
 * back as serialized iCalendar bytes. parseCalendar first screens the raw bytes against size, line
 * and component limits, then lets ical4j build the Calendar. extractComponents then turns each
 * VEVENT and VTODO into canonical values, each with a derived id and a conflict policy.
 * buildEventUpdate and buildTodoUpdate take such a bundle and find the single entry and component
 * for an id. They patch only the properties whose values changed, then serialize the snapshot
 * through toBytes, which enforces the same maxSize. maxSize and holder are the shared state: the
 * no-argument constructor sets up the size limit and the default event duration that both
 * extraction and event updates depend on.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.TemporalAmount;
import java.util.ArrayList;
import java.util.Locale;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.data.CalendarOutputter;
import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.component.VToDo;
import net.fortuna.ical4j.model.property.Completed;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Due;
import net.fortuna.ical4j.model.property.PercentComplete;
import net.fortuna.ical4j.model.property.Status;

/**
 * holder holds a database callback, an ArrayList or the default event Duration, depending on the
 * constructor. Methods that read holder cast it, so using one built by another constructor fails
 * with ClassCastException.
 */
public final class CalendarParser {

    public final Object holder;
    /**
     * Byte limit for parsed input and serialized output, 8388608 from the no-argument constructor;
     * hasMore instead compares it with the list size.
     */
    public int maxSize;


    /**
     * Keeps the callback that dispatch later hands upgrades to; maxSize here is whatever the
     * caller passes.
     */
    public CalendarParser(SupportSQLiteOpenHelper.Callback dispatcher, int maxSize) {
        holder = dispatcher;
        this.maxSize = maxSize;
    }

    /**
     * Used only by hasMore; maxSize keeps its default 0 until assigned, so hasMore is true for any
     * non-empty list.
     */
    public CalendarParser(ArrayList arrayList) {
        holder = arrayList;
    }

    public CalendarParser() {
        // Sets the configuration for parsing and serializing: an 8388608-byte (8 × 1024 × 1024)
        // limit, and DurationDefaults.TIMED_EVENT_DURATION as the length assumed for events that
        // have neither DTEND nor DURATION.
        Duration duration = DurationDefaults.TIMED_EVENT_DURATION;
        duration.getClass();
        maxSize = 8388608;
        holder = duration;
        // A zero or negative default would put derived ends at or before their starts, so it is
        // logged and construction aborts.
        if (duration.isZero() || ((Duration) holder).isNegative()) {
            Logger3.error("defaultTimedEventDuration must be positive");
            throw null;
        }
    }


    /**
     * Deletes the SQLite database at path through SQLiteDatabase.deleteDatabase. It skips the
     * in-memory name ":memory:" in any letter case and any path that is blank after trimming.
     */
    public static void deleteDatabaseFile(String path) {
        if (!path.equalsIgnoreCase(":memory:")) {
            // Trim control characters and spaces from both ends to detect a blank path
            int end = path.length() - 1;
            int start = 0;
            boolean startFound = false;
            // start scans forward until it finds a non-trimmable char, then end scans backward.
            // For example, "  " (length 2) moves start to 2, past end 1, so the trimmed text is
            // empty and nothing is deleted.
            while (start <= end) {
                char ch = path.charAt(!startFound ? start : end);
                // A char counts as trimmable when compareInts ranks its code at or below 32, the
                // space character.
                boolean whitespace = AppUtils.compareInts((int) ch, 32) <= 0;
                if (!startFound) {
                    if (whitespace) {
                        start++;
                    } else {
                        startFound = true;
                    }
                } else {
                    if (!whitespace) {
                        break;
                    }
                    end--;
                }
            }
            if (path.subSequence(start, end + 1).toString().length() == 0) {
                return;
            }
            Log.w("SupportSQLite", "deleting the database file: " + path);
            // A failed delete is logged together with its exception and is not rethrown.
            try {
                SQLiteDatabase.deleteDatabase(new File(path));
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
            }
        }
    }


    /**
     * Any failure, including the size rejection, closes the stream with the failure attached
     * before rethrowing. IOException is then mapped to a ParseException.
     */
    public byte[] toBytes(Calendar vCalendar) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] byteArray;
            try {
                // Validation is off (CalendarOutputter(false)), so the calendar is written even if
                // ical4j would judge it invalid.
                new CalendarOutputter(false).output(vCalendar, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
                // The same maxSize that bounds parsing also bounds the result: with the default
                // limit, 8388609 bytes of output is rejected and 8388608 bytes passes.
                if (byteArray.length > this.maxSize) {
                    ParseException.reject();
                    throw null;
                }
            } catch (Throwable failure) {
                SharedHelpers.closeQuietly(byteArrayOutputStream, failure);
                throw failure;
            }
            // Reached only on success; on the failure path the stream was already closed with the
            // failure attached.
            byteArrayOutputStream.close();
            return byteArray;
        } catch (IOException e) {
            ParseException.reject();
            throw null;
        }
    }


    /**
     * True when the list holds more than maxSize elements: with maxSize 10, 11 elements gives true
     * and 10 gives false.
     */
    public boolean hasMore() {
        return maxSize < ((ArrayList) holder).size();
    }


    /**
     * Produces the serialized calendar with one event patched to match canonicalEvent. The bundle
     * must hold exactly one EventEntry and one VEVENT for componentId, and the entry must be
     * BIDIRECTIONAL, otherwise RemoteOnlyException is thrown. The edit may not change uid or
     * schedulingManaged. Each field is compared with the stored copy, and only the fields that
     * differ are written into the snapshot.
     */
    public byte[] buildEventUpdate(CalendarBundle calDavSyncEngine, ComponentId componentId, CanonicalEvent canonicalEvent) {
        canonicalEvent.getClass();
        String summary = canonicalEvent.summary;
        ArrayList entries = (ArrayList) calDavSyncEngine.events;
        // Exactly one entry must carry the requested id
        EventEntry eventEntry = null;
        boolean entryFound = false;
        for (int i = 0; i < entries.size(); i++) {
            EventEntry candidate = (EventEntry) entries.get(i);
            if (!candidate.id.equals(componentId)) {
                continue;
            }
            // A second match clears eventEntry and stops the loop, so duplicate ids are rejected
            // the same way as no match.
            if (entryFound) {
                eventEntry = null;
                break;
            }
            entryFound = true;
            eventEntry = candidate;
        }
        if (eventEntry == null) {
            ParseException.reject();
            throw null;
        }
        CanonicalEvent stored = eventEntry.event;
        if (eventEntry.policy != ConflictPolicy.BIDIRECTIONAL) {
            throw new RemoteOnlyException("calendar component is remote-only");
        }
        // The uid must still equal the id's uid, and schedulingManaged must equal the stored flag,
        // so an edit cannot move an event into or out of scheduling.
        if (!AppUtils.equalsNullSafe(canonicalEvent.uid, componentId.uid) || canonicalEvent.schedulingManaged != stored.schedulingManaged) {
            ParseException.reject();
            throw null;
        }
        // This Calendar is the one patched below and serialized at the end, so the VEVENT found in
        // it, not the entry, receives the changes.
        Calendar vCalendarBuildSnapshot = calDavSyncEngine.buildSnapshot();
        Iterable items = vCalendarBuildSnapshot.getComponents();
        items.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof VEvent) {
                arrayList.add(obj);
            }
        }
        // Exactly one event component must carry the requested id
        VEvent vEventComponent = null;
        boolean componentFound = false;
        for (int i = 0; i < arrayList.size(); i++) {
            VEvent candidate = (VEvent) arrayList.get(i);
            // Components are matched by the id TaskSyncUtils.parseEvent derives from them, the
            // same derivation extractComponents used for the entries.
            if (!TaskSyncUtils.parseEvent(candidate).equals(componentId)) {
                continue;
            }
            if (componentFound) {
                vEventComponent = null;
                break;
            }
            componentFound = true;
            vEventComponent = candidate;
        }
        if (vEventComponent == null) {
            ParseException.reject();
            throw null;
        }
        String status = canonicalEvent.status;
        String location = canonicalEvent.location;
        String description = canonicalEvent.description;
        DateTimeValue end = canonicalEvent.endExclusive;
        DateTimeValue start = canonicalEvent.start;
        // Text fields are written only when they differ from the stored values, so untouched
        // properties keep their existing form.
        if (!summary.equals(stored.summary)) {
            CodecUtils.putOptionalValue(vEventComponent, "SUMMARY", summary, IdentifierFactory.constructorReference);
        }
        if (!description.equals(stored.description)) {
            CodecUtils.putOptionalValue(vEventComponent, "DESCRIPTION", description, StringConstructorRef.CONSTRUCTOR);
        }
        if (!location.equals(stored.location)) {
            CodecUtils.putOptionalValue(vEventComponent, "LOCATION", location, CallableConstructorReference.CONSTRUCTOR_REFERENCE);
        }
        if (!status.equalsIgnoreCase(stored.status)) {
            // Locale.ROOT keeps upper-casing independent of the device locale: "tentative" becomes
            // "TENTATIVE" even under a Turkish locale, where the default mapping of i would
            // differ.
            Locale locale = Locale.ROOT;
            locale.getClass();
            String upperCase = status.toUpperCase(locale);
            upperCase.getClass();
            vEventComponent.replace(new Status(upperCase));
        }
        // Start and end are compared separately: a start change rewrites DTSTART, and a change to
        // either one re-derives how the end is stored.
        boolean startUnchanged = AppUtils.equalsNullSafe(start, stored.start);
        boolean endUnchanged = AppUtils.equalsNullSafe(end, stored.endExclusive);
        if (!startUnchanged) {
            vEventComponent.replace(new DtStart<>(DateTimeUtils.toTemporal(start)));
        }
        if (!startUnchanged || !endUnchanged) {
            boolean hasEnd = vEventComponent.getProperty("DTEND").isPresent();
            boolean hasDuration = vEventComponent.getProperty("DURATION").isPresent();
            // There are three cases. If DTEND is present, it is overwritten. If neither DTEND nor
            // DURATION is present, DTEND is added only when end differs from the end extraction
            // assumed. If only DURATION is present, it is recomputed from start and end.
            if (!hasDuration || hasEnd) {
                if (hasEnd) {
                    vEventComponent.replace(new DtEnd<>(DateTimeUtils.toTemporal(end)));
                } else if (!AppUtils.equalsNullSafe(end, DateTimeUtils.plusDuration(start, (Duration) this.holder))) {
                    vEventComponent.replace(new DtEnd<>(DateTimeUtils.toTemporal(end)));
                }
            } else {
                ZoneId zoneId = DateTimeUtils.UTC_ZONE;
                start.getClass();
                end.getClass();
                TemporalAmount amount;
                // The amount type follows the value kind. All-day values give a Period: start day
                // D and end day D+3 give P3D. Instants and floating times give a Duration: 09:00
                // to 10:30 gives PT1H30M. Start and end of different kinds are rejected.
                if (start instanceof DateValue && end instanceof DateValue) {
                    amount = Period.between(((DateValue) start).value, ((DateValue) end).value);
                    amount.getClass();
                } else if (start instanceof ZonedInstant && end instanceof ZonedInstant) {
                    amount = Duration.between(((ZonedInstant) start).instant, ((ZonedInstant) end).instant);
                    amount.getClass();
                } else {
                    if (!(start instanceof FloatingDateTime) || !(end instanceof FloatingDateTime)) {
                        ParseException.reject();
                        throw null;
                    }
                    amount = Duration.between(((FloatingDateTime) start).value, ((FloatingDateTime) end).value);
                    amount.getClass();
                }
                vEventComponent.replace(new net.fortuna.ical4j.model.property.Duration(amount));
            }
        }
        // The whole snapshot is serialized, so every other component goes out with the patched one
        // and counts toward maxSize.
        return toBytes(vCalendarBuildSnapshot);
    }


    public byte[] buildTodoUpdate(CalendarBundle calDavSyncEngine, ComponentId componentId, TaskItem taskItem) {
        taskItem.getClass();
        String summary = taskItem.summary;
        ArrayList entries = (ArrayList) calDavSyncEngine.todos;
        // Exactly one entry must carry the requested id
        TodoEntry todoEntry = null;
        boolean entryFound = false;
        for (int i = 0; i < entries.size(); i++) {
            TodoEntry candidate = (TodoEntry) entries.get(i);
            if (!candidate.id.equals(componentId)) {
                continue;
            }
            if (entryFound) {
                todoEntry = null;
                break;
            }
            entryFound = true;
            todoEntry = candidate;
        }
        if (todoEntry == null) {
            ParseException.reject();
            throw null;
        }
        if (todoEntry.policy != ConflictPolicy.BIDIRECTIONAL) {
            throw new RemoteOnlyException("calendar component is remote-only");
        }
        if (!AppUtils.equalsNullSafe(taskItem.uid, componentId.uid)) {
            ParseException.reject();
            throw null;
        }
        Calendar vCalendarBuildSnapshot = calDavSyncEngine.buildSnapshot();
        Iterable items = vCalendarBuildSnapshot.getComponents();
        items.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof VToDo) {
                arrayList.add(obj);
            }
        }
        // Exactly one to-do component must carry the requested id
        VToDo todoComponent = null;
        boolean componentFound = false;
        for (int i = 0; i < arrayList.size(); i++) {
            VToDo candidate = (VToDo) arrayList.get(i);
            if (!TaskSyncUtils.parseEvent(candidate).equals(componentId)) {
                continue;
            }
            if (componentFound) {
                todoComponent = null;
                break;
            }
            componentFound = true;
            todoComponent = candidate;
        }
        if (todoComponent == null) {
            ParseException.reject();
            throw null;
        }
        TaskItem stored = todoEntry.todo;
        Instant completed = taskItem.completed;
        DateTimeValue due = taskItem.due;
        DateTimeValue start = taskItem.start;
        String description = taskItem.description;
        String status = taskItem.status;
        if (!summary.equals(stored.summary)) {
            CodecUtils.putOptionalValue(todoComponent, "SUMMARY", summary, IdentifierFactory.constructorReference);
        }
        if (!description.equals(stored.description)) {
            CodecUtils.putOptionalValue(todoComponent, "DESCRIPTION", description, StringConstructorRef.CONSTRUCTOR);
        }
        // Kept in a variable because a status change also drives the rebuilding of the completion
        // properties below.
        boolean statusUnchanged = status.equalsIgnoreCase(stored.status);
        if (!statusUnchanged) {
            Locale locale = Locale.ROOT;
            locale.getClass();
            String upperCase = status.toUpperCase(locale);
            upperCase.getClass();
            todoComponent.replace(new Status(upperCase));
        }
        if (!AppUtils.equalsNullSafe(start, stored.start)) {
            // Removing the old property and then adding only a non-null value lets an edit clear
            // DTSTART entirely; DUE below works the same way.
            todoComponent.removeAll("DTSTART");
            if (start != null) {
                todoComponent.add(new DtStart<>(DateTimeUtils.toTemporal(start)));
            }
        }
        if (!AppUtils.equalsNullSafe(due, stored.due)) {
            todoComponent.removeAll("DUE");
            if (due != null) {
                todoComponent.add(new Due<>(DateTimeUtils.toTemporal(due)));
            }
        }
        // COMPLETED and PERCENT-COMPLETE are rebuilt together whenever status or completion time
        // changes. Going from COMPLETED to NEEDS-ACTION drops both and adds nothing. Going from
        // NEEDS-ACTION to COMPLETED with no timestamp adds only PERCENT-COMPLETE 100.
        if (!statusUnchanged || !AppUtils.equalsNullSafe(completed, stored.completed)) {
            todoComponent.removeAll("COMPLETED");
            todoComponent.removeAll("PERCENT-COMPLETE");
            if (status.equalsIgnoreCase("COMPLETED")) {
                if (completed != null) {
                    todoComponent.add(new Completed(completed));
                }
                todoComponent.add(new PercentComplete(100));
            }
        }
        return toBytes(vCalendarBuildSnapshot);
    }


    /**
     * holder must be the callback from the two-argument constructor; the upgrade is handed on to it.
     */
    public void dispatch(SQLiteDatabase request, int start, int count) {
        ((SupportSQLiteOpenHelper.Callback) this.holder).onUpgrade(new FrameworkSQLiteDatabase(request), start, count);
    }


    public CalendarBundle extractComponents(Calendar vCalendar) {
        // A METHOD property on the calendar marks every event in it as scheduling-managed.
        boolean hasMethod = vCalendar.getProperty("METHOD").isPresent();
        Iterable items = vCalendar.getComponents();
        items.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof VEvent) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(ListHelpers.sizeOf(arrayList));
        for (int i = 0; i < arrayList.size(); i++) {
            VEvent vEventComponent = (VEvent) arrayList.get(i);
            boolean scheduled;
            // Events marked this way, through METHOD, ORGANIZER or ATTENDEE, get
            // REMOTE_ONLY_SCHEDULING below, which takes precedence over recurrence.
            if (hasMethod || CodecUtils.hasProperty(vEventComponent, "ORGANIZER") || vEventComponent.getProperty("ATTENDEE").isPresent()) {
                scheduled = true;
            } else {
                scheduled = false;
            }
            vEventComponent.getClass();
            // DTSTART is required for events; a VEVENT without it rejects the whole calendar.
            DateProperty<?> startProperty = (DateProperty<?>) CodecUtils.findProperty(vEventComponent, "DTSTART");
            if (startProperty == null) {
                ParseException.reject();
                throw null;
            }
            DateTimeValue start = DateTimeUtils.fromTemporal(startProperty);
            DateProperty<?> endProperty = (DateProperty<?>) CodecUtils.findProperty(vEventComponent, "DTEND");
            DateTimeValue end = endProperty != null ? DateTimeUtils.fromTemporal(endProperty) : null;
            net.fortuna.ical4j.model.property.Duration durationProperty = (net.fortuna.ical4j.model.property.Duration) CodecUtils.findProperty(vEventComponent, "DURATION");
            TemporalAmount temporalAmount = durationProperty != null ? durationProperty.getDuration() : null;
            // DTEND and DURATION together on one event contradict each other, so the calendar is
            // rejected.
            if (end != null && temporalAmount != null) {
                ParseException.reject();
                throw null;
            }
            if (end == null) {
                // Derive the end from DURATION, else from the default event duration
                DateTimeValue computedEnd = null;
                if (temporalAmount != null) {
                    try {
                        // The amount is added in the start's own kind. A DATE start plus P1D gives
                        // the next day. PT1H on a DATE start makes LocalDate.plus throw
                        // UnsupportedTemporalTypeException, a DateTimeException, so the calendar
                        // is rejected.
                        if (start instanceof DateValue) {
                            LocalDate localDatePlus = ((DateValue) start).value.plus(temporalAmount);
                            localDatePlus.getClass();
                            computedEnd = new DateValue(localDatePlus);
                        } else if (start instanceof ZonedInstant) {
                            ZonedInstant zonedInstant = (ZonedInstant) start;
                            // Adding in the start's zone keeps day-based amounts on wall-clock
                            // time, so P1D across a daylight-saving change lands at the same local
                            // hour. withInstant then pairs the result with start.
                            Instant instant = ((ZonedInstant) start).instant.atZone(((ZonedInstant) start).zone).plus(temporalAmount).toInstant();
                            instant.getClass();
                            computedEnd = ZonedInstant.withInstant(zonedInstant, instant);
                        } else {
                            if (!(start instanceof FloatingDateTime)) {
                                throw new UnsupportedTypeException();
                            }
                            LocalDateTime localDateTimePlus = ((FloatingDateTime) start).value.plus(temporalAmount);
                            localDateTimePlus.getClass();
                            computedEnd = new FloatingDateTime(localDateTimePlus);
                        }
                    } catch (DateTimeException e) {
                        ParseException.reject();
                        throw null;
                    }
                }
                if (computedEnd == null) {
                    // With neither DTEND nor DURATION, end is start plus holder's default
                    // Duration, the same value buildEventUpdate compares against before adding
                    // DTEND.
                    end = DateTimeUtils.plusDuration(start, (Duration) this.holder);
                } else {
                    end = computedEnd;
                }
            }
            String uid = CodecUtils.requireUid(vEventComponent);
            String summary = CodecUtils.getPropertyValue(vEventComponent, "SUMMARY");
            String description = CodecUtils.getPropertyValue(vEventComponent, "DESCRIPTION");
            String location = CodecUtils.getPropertyValue(vEventComponent, "LOCATION");
            String status = CodecUtils.getPropertyValue(vEventComponent, "STATUS");
            // A blank STATUS is read as CONFIRMED, so later edits are compared against that
            // default.
            if (StringChecks.isBlank(status)) {
                status = "CONFIRMED";
            }
            CanonicalEvent canonicalEvent = new CanonicalEvent(uid, summary, description, location, start, end, status, scheduled);
            boolean recurring = TaskSyncUtils.isRecurring(vEventComponent);
            ComponentId componentId = TaskSyncUtils.parseEvent(vEventComponent);
            // Scheduling wins over recurrence; only events that are neither scheduled nor
            // recurring can be edited locally.
            ConflictPolicy conflictPolicy = scheduled ? ConflictPolicy.REMOTE_ONLY_SCHEDULING : recurring ? ConflictPolicy.REMOTE_ONLY_SERIES : ConflictPolicy.BIDIRECTIONAL;
            arrayList2.add(new EventEntry(componentId, canonicalEvent, conflictPolicy, recurring));
        }
        Iterable todoItems = vCalendar.getComponents();
        todoItems.getClass();
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : todoItems) {
            if (obj instanceof VToDo) {
                arrayList3.add(obj);
            }
        }
        ArrayList arrayList4 = new ArrayList(ListHelpers.sizeOf(arrayList3));
        for (int i = 0; i < arrayList3.size(); i++) {
            VToDo todoComponent = (VToDo) arrayList3.get(i);
            boolean isRecurring = TaskSyncUtils.isRecurring(todoComponent);
            ComponentId todoId = TaskSyncUtils.parseEvent(todoComponent);
            String uid = CodecUtils.requireUid(todoComponent);
            String summary = CodecUtils.getPropertyValue(todoComponent, "SUMMARY");
            String description = CodecUtils.getPropertyValue(todoComponent, "DESCRIPTION");
            // To-dos get no scheduling check, and DTSTART and DUE are optional: each is null when
            // absent.
            DateProperty<?> startProperty = (DateProperty<?>) CodecUtils.findProperty(todoComponent, "DTSTART");
            DateTimeValue start = startProperty != null ? DateTimeUtils.fromTemporal(startProperty) : null;
            DateProperty<?> dueProperty = (DateProperty<?>) CodecUtils.findProperty(todoComponent, "DUE");
            DateTimeValue due = dueProperty != null ? DateTimeUtils.fromTemporal(dueProperty) : null;
            String status = CodecUtils.getPropertyValue(todoComponent, "STATUS");
            // A blank STATUS on a to-do is read as NEEDS-ACTION.
            if (StringChecks.isBlank(status)) {
                status = "NEEDS-ACTION";
            }
            Completed completedStatus = (Completed) CodecUtils.findProperty(todoComponent, "COMPLETED");
            // The COMPLETED value is cast to Instant; buildTodoUpdate compares its completion
            // timestamp against this value.
            Instant completed = completedStatus != null ? (Instant) completedStatus.getDate() : null;
            TaskItem taskItem = new TaskItem(uid, summary, description, start, due, status, completed);
            ConflictPolicy conflictPolicy = isRecurring ? ConflictPolicy.REMOTE_ONLY_SERIES : ConflictPolicy.BIDIRECTIONAL;
            arrayList4.add(new TodoEntry(todoId, taskItem, conflictPolicy, isRecurring));
        }
        // A calendar with neither events nor to-dos is rejected.
        if (arrayList2.isEmpty() && arrayList4.isEmpty()) {
            ParseException.reject();
            throw null;
        }
        ArrayList eventIds = new ArrayList(ListHelpers.sizeOf(arrayList2));
        for (int i = 0; i < arrayList2.size(); i++) {
            eventIds.add(((EventEntry) arrayList2.get(i)).id);
        }
        ArrayList todoIds = new ArrayList(ListHelpers.sizeOf(arrayList4));
        for (int i = 0; i < arrayList4.size(); i++) {
            todoIds.add(((TodoEntry) arrayList4.get(i)).id);
        }
        // Component ids must be unique per component type
        if (CollectionOps.toSet(CollectionOps.toList(eventIds)).size() != eventIds.size() || CollectionOps.toSet(CollectionOps.toList(todoIds)).size() != todoIds.size()) {
            ParseException.reject();
            throw null;
        }
        return new CalendarBundle(vCalendar, arrayList2, arrayList4);
    }


    /**
     * Parses raw iCalendar bytes into a CalendarBundle. The input must be between 1 and maxSize
     * bytes. A pre-scan bounds its line and component structure before ical4j builds the Calendar,
     * and every library failure becomes a rejection.
     */
    public CalendarBundle parseCalendar(byte[] bArr) {
        bArr.getClass();
        if (bArr.length == 0 || bArr.length > this.maxSize) {
            ParseException.reject();
            throw null;
        }
        // Enforce line, unfolded line and component limits before parsing
        int offset = 0;
        int lineCount = 0;
        int unfoldedLength = 0;
        int markerCount = 0;
        int nestedCount = 0;
        // Each pass handles one physical line ending at LF (byte 10); a final line without LF runs
        // to the end of the array.
        while (offset < bArr.length) {
            int newline = -1;
            for (int i = offset; i < bArr.length; i++) {
                if (bArr[i] == 10) {
                    newline = i;
                    break;
                }
            }
            int lineEnd = newline >= 0 ? newline : bArr.length;
            // A CR (byte 13) just before the LF is excluded, so CRLF and LF endings give the same
            // length.
            int contentEnd = lineEnd - ((lineEnd > 0 && bArr[lineEnd - 1] == 13) ? 1 : 0);
            int lineLength = contentEnd - offset;
            // Each physical line may hold at most 262144 bytes (256 × 1024), and the whole input
            // at most 50000 lines.
            if (lineLength > 262144) {
                ParseException.reject();
                throw null;
            }
            if (++lineCount > 50000) {
                ParseException.reject();
                throw null;
            }
            boolean continuation;
            if (lineLength > 0) {
                byte b = bArr[offset];
                // A line starting with space or tab continues the previous one; unfolding drops
                // that first char, so it is not counted.
                continuation = b == 32 || b == 9;
            } else {
                continuation = false;
            }
            if (continuation) {
                // A 75-byte line followed by the 4-byte continuation " abc" gives an unfolded
                // length of 75 + 3 = 78. Any non-continuation line, including an empty one,
                // restarts the count.
                unfoldedLength = unfoldedLength + lineLength - 1;
            } else {
                unfoldedLength = lineLength;
            }
            if (unfoldedLength > 262144) {
                ParseException.reject();
                throw null;
            }
            // Only line starts, never continuations, are matched against FoldingRules.MARKER; the
            // input may hold at most 20000 such lines.
            if (!continuation && FoldingRules.regionMatches(bArr, offset, contentEnd, FoldingRules.MARKER, true)) {
                if (++markerCount > 20000) {
                    ParseException.reject();
                    throw null;
                }
                // nestedCount grows only when NESTED_MARKER or ALT_NESTED_MARKER matches, because
                // && skips the increment otherwise; at most 10000 such lines are allowed.
                if ((FoldingRules.regionMatches(bArr, offset, contentEnd, FoldingRules.NESTED_MARKER, false) || FoldingRules.regionMatches(bArr, offset, contentEnd, FoldingRules.ALT_NESTED_MARKER, false)) && ++nestedCount > 10000) {
                    ParseException.reject();
                    throw null;
                }
            }
            // The next line starts after the LF; without an LF the scan ends.
            offset = newline >= 0 ? newline + 1 : bArr.length;
        }
        try {
            Calendar vCalendarParse = new CalendarBuilder().build(new ByteArrayInputStream(bArr));
            vCalendarParse.getClass();
            return extractComponents(vCalendarParse);
        } catch (ParseException e) {
            throw e;
        } catch (ParserException e) {
            ParseException.reject();
            throw null;
        } catch (IOException e2) {
            ParseException.reject();
            throw null;
        } catch (DateTimeException e3) {
            ParseException.reject();
            throw null;
        } catch (IllegalArgumentException e4) {
            ParseException.reject();
            throw null;
        } catch (IllegalStateException e5) {
            ParseException.reject();
            throw null;
        }
    }
}
