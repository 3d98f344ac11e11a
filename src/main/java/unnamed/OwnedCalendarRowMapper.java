/*
 * Wraps one calendar database row as a RemoteItem and rebuilds a CanonicalEvent from it.
 * readEventRow reads the cursor columns into five small records plus the zone. The accessor
 * methods expose pieces of those records. getComponent rebuilds text, location and time range;
 * when the reference carries a template whose description and location match the row content, it
 * reuses the template's exact strings and passes its start and end into the time conversion.
 */
package unnamed;

import android.database.Cursor;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Set;

import kotlin.text.StringsKt;

public final class OwnedCalendarRowMapper implements RemoteItem {
    public final EventId identity;
    public final CalendarRowFlags flags;
    public final EventText status;
    public final CalendarRowSchedule timing;
    public final Recurrence recurrence;
    public final ZoneId zone;

    public OwnedCalendarRowMapper(EventId identity, CalendarRowFlags flags, EventText status, CalendarRowSchedule timing, Recurrence cadence, ZoneId zone) {
        this.identity = identity;
        this.flags = flags;
        this.status = status;
        this.timing = timing;
        this.recurrence = cadence;
        this.zone = zone;
    }

    @Override
    public final String toString() {
        // A fixed string is returned, so row contents never appear through toString.
        return "OwnedCalendarRow(<redacted>)";
    }

    @Override
    public final long getSize() {
        // Returns the only long given to EventId, the row id from column id, not a byte count.
        return this.identity.eventId;
    }

    @Override
    public final String getEtag() {
        // The etag is the row's tag column.
        return this.identity.tag;
    }

    @Override
    public final boolean isDeleted() {
        // A row counts as deleted when its state flag is false or its status equals cancelled in
        // any case; for example, state true with status CANCELLED is deleted.
        return !this.flags.state || this.status.operation.equalsIgnoreCase("cancelled");
    }

    @Override
    public final Instant getLastModified() {
        return this.timing.modifiedAt;
    }

    @Override
    public final CanonicalEvent getComponent(LocalReference ref) {
        CalendarItem template = ref.template;
        // When the provider key is not this row's key, an error is logged and null
        // returned.
        if (!AppUtils.equalsNullSafe(ref.providerKey, this.identity.tag)) {
            Logger3.error("Failed requirement.");
            return null;
        }
        EventText text = this.status;
        // The template is cast to CanonicalEvent; a null template stays null and disables all
        // template reuse below.
        CanonicalEvent v1 = (CanonicalEvent) template;
        // line breaks are normalised to \n before comparing descriptions
        String strC0 = text.desc.replace("\r\n", "\n").replace('\r', '\n');
        CanonicalEvent matched;
        // The template is reused only if its description joined with its location, after the same
        // line-break normalisation, equals the row content exactly.
        if (v1 != null) {
            String desc = SharedHelpers.appendLocation(v1.description, v1.location).replace("\r\n", "\n").replace('\r', '\n');
            matched = strC0.equals(desc) ? v1 : null;
        } else {
            matched = null;
        }
        String desc2;
        String loc;
        if (matched != null) {
            desc2 = matched.description;
            loc = matched.location;
        } else if (v1 != null && v1.location.length() == 0) {
            // With a template that has an empty location, the whole content is the description and
            // no location line is split off.
            desc2 = strC0;
            loc = "";
        } else {
            // a "Location: " line after the first line is split off as the location
            int i = strC0.indexOf('\n') + 1;
            // Without a newline, indexOf gives -1 and i becomes 0, so the whole text is checked.
            // Example: "Notes\nLocation: Room 4" gives i=6 and location "Room 4"; any lines after
            // the location line also stay in the location.
            String strSubstring = strC0.substring(i);
            String location2 = StringsKt.removePrefix(strSubstring, "Location: ");
            // The prefix must be present and followed by at least one character; a bare "Location:
            // " yields no location.
            if (!strSubstring.startsWith("Location: ") || location2.length() <= 0) {
                location2 = null;
            }
            if (location2 == null) {
                desc2 = strC0;
                loc = "";
            } else {
                // The description is the text before the location line minus its trailing newline
                // ("Notes" in the example); when i is 0 it becomes empty.
                desc2 = StringsKt.removeSuffix(strC0.substring(0, i < 0 ? 0 : i), "\n");
                loc = location2;
            }
        }
        ContentPair range;
        // All-day rows parse the ISO date columns and add one day to the end date, so an event
        // whose start and end dates are equal ends one day after it starts.
        if (this.flags.isAllDay) {
            DateValue dateValue = new DateValue(LocalDate.parse(this.timing.startDate));
            DateValue dateValue2 = new DateValue(LocalDate.parse(this.timing.endDate).plusDays(1L));
            range = new ContentPair(dateValue, dateValue2);
        } else {
            // Timed rows convert the millisecond columns in this.zone, handing convertTemporal the
            // template's start or end, or null when there is no template.
            DateTimeValue dateTimeValueConvertTemporal = SharedHelpers.convertTemporal(this.timing.startTimeMs, v1 != null ? v1.start : null, this.zone);
            DateTimeValue dateTimeValueConvertTemporal2 = SharedHelpers.convertTemporal(this.timing.endTimeMs, v1 != null ? v1.endExclusive : null, this.zone);
            range = new ContentPair(dateTimeValueConvertTemporal, dateTimeValueConvertTemporal2);
        }
        DateTimeValue dateTimeValue3 = (DateTimeValue) range.first;
        DateTimeValue dateTimeValue4 = (DateTimeValue) range.second;
        String uid = ref.uid;
        String summary = text.summary;
        // Locale.ROOT keeps the upper-cased status independent of the device locale.
        String upperCase = text.operation.toUpperCase(Locale.ROOT);
        // The final flag is true only for the REMOTE_ONLY_SCHEDULING mode.
        boolean z = ref.mode == ConflictPolicy.REMOTE_ONLY_SCHEDULING;
        return new CanonicalEvent(uid, summary, desc2, loc, dateTimeValue3, dateTimeValue4, upperCase, z);
    }

  /**
   * Reads the row at the cursor's current position; getColumnIndexOrThrow throws
   * IllegalArgumentException when a column is missing.
   */
  public static final OwnedCalendarRowMapper readEventRow(Cursor cursor, ZoneId zone) {
      Set knownColumns = CursorHelper.KNOWN_COLUMNS;
      long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
      String eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
      // getClass() throws NullPointerException on a null value, so eventId, calendarId, tag,
      // status, startDate and endDate must be non-null.
      eventId.getClass();
      String calendarId = cursor.getString(cursor.getColumnIndexOrThrow("calendarId"));
      calendarId.getClass();
      String tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
      tag.getClass();
      EventId identity = new EventId(rowId, eventId, calendarId, tag);
      boolean state = CursorHelper.getBoolean(cursor, "state");
      boolean readOnly = CursorHelper.getBoolean(cursor, "readOnly");
      boolean allDay = CursorHelper.getBoolean(cursor, "isAllDay");
      boolean self = CursorHelper.getBoolean(cursor, "isSelf");
      CalendarRowFlags flags = new CalendarRowFlags(state, readOnly, allDay, self);
      String rawTitle = CursorHelper.getStringOrNull(cursor, "title");
      String title = rawTitle;
      // Title and content fall back to empty strings, while the recurrence strings may stay null.
      if (rawTitle == null) {
          title = "";
      }

      String rawContent = CursorHelper.getStringOrNull(cursor, "content");
      String content = rawContent;
      if (rawContent == null) {
          content = "";
      }

      String status = cursor.getString(cursor.getColumnIndexOrThrow("status"));
      status.getClass();
      EventText text = new EventText(title, content, status);
      long startTime = cursor.getLong(cursor.getColumnIndexOrThrow("startTime"));
      long endTime = cursor.getLong(cursor.getColumnIndexOrThrow("endTime"));
      String startDate = cursor.getString(cursor.getColumnIndexOrThrow("startDate"));
      startDate.getClass();
      String endDate = cursor.getString(cursor.getColumnIndexOrThrow("endDate"));
      endDate.getClass();
      long lastModifiedMillis = cursor.getLong(cursor.getColumnIndexOrThrow("lastModifiedTime"));
      // lastModifiedTime holds epoch milliseconds.
      Instant lastModified = Instant.ofEpochMilli(lastModifiedMillis);
      lastModified.getClass();
      CalendarRowSchedule schedule = new CalendarRowSchedule(startTime, endTime, startDate, endDate, lastModified);
      String recurrenceRule = CursorHelper.getStringOrNull(cursor, "recurrence");
      String recurringEventId = CursorHelper.getStringOrNull(cursor, "recurringEventId");
      long originalStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("originalStartTime"));
      String originalStartDate = CursorHelper.getStringOrNull(cursor, "originalStartDate");
      Recurrence recurrence = new Recurrence(originalStartTime, recurrenceRule, recurringEventId, originalStartDate);
      return new OwnedCalendarRowMapper(identity, flags, text, schedule, recurrence, zone);
  }
}
