package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Read-only remote view of an owned calendar row, which getComponent maps to a CanonicalEvent.
 */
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

    /**
     * Returns a fixed string so row content never shows up in logs.
     */
    @Override
    public final String toString() {
        return "OwnedCalendarRow(<redacted>)";
    }

    @Override
    public final long getSize() {
        return this.identity.eventId;
    }

    @Override
    public final String getEtag() {
        return this.identity.tag;
    }

    /**
     * A row counts as deleted when flags.state is false or the status operation is "cancelled" in
     * any letter case.
     */
    @Override
    public final boolean isDeleted() {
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
        CanonicalEvent v1 = (CanonicalEvent) template;
        // line breaks are normalised to \n before comparing descriptions
        String strC0 = text.desc.replace("\r\n", "\n").replace('\r', '\n');
        CanonicalEvent matched;
        if (v1 != null) {
            // If the template's description with its location appended matches the row text, the
            // template's own fields are kept, so a round trip does not split them again.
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
            desc2 = strC0;
            loc = "";
        } else {
            // a "Location: " line after the first line is split off as the location
            int i = strC0.indexOf('\n') + 1;
            String strSubstring = strC0.substring(i);
            String location2 = StringsKt.removePrefix(strSubstring, "Location: ");
            // The split happens only when the remainder starts with the prefix and leaves a
            // non-empty location.
            if (!strSubstring.startsWith("Location: ") || location2.length() <= 0) {
                location2 = null;
            }
            if (location2 == null) {
                desc2 = strC0;
                loc = "";
            } else {
                desc2 = StringsKt.removeSuffix(strC0.substring(0, i < 0 ? 0 : i), "\n");
                loc = location2;
            }
        }
        ContentPair range;
        if (this.flags.isAllDay) {
            DateValue dateValue = new DateValue(LocalDate.parse(this.timing.startDate));
            // The end date is moved one day later, so a row ending on the 3rd yields an end on the
            // 4th.
            DateValue dateValue2 = new DateValue(LocalDate.parse(this.timing.endDate).plusDays(1L));
            range = new ContentPair(dateValue, dateValue2);
        } else {
            // Timed bounds are converted in this zone, with the template's start and end passed
            // along when a template exists.
            DateTimeValue dateTimeValueConvertTemporal = SharedHelpers.convertTemporal(this.timing.startTimeMs, v1 != null ? v1.start : null, this.zone);
            DateTimeValue dateTimeValueConvertTemporal2 = SharedHelpers.convertTemporal(this.timing.endTimeMs, v1 != null ? v1.endExclusive : null, this.zone);
            range = new ContentPair(dateTimeValueConvertTemporal, dateTimeValueConvertTemporal2);
        }
        DateTimeValue dateTimeValue3 = (DateTimeValue) range.first;
        DateTimeValue dateTimeValue4 = (DateTimeValue) range.second;
        String uid = ref.uid;
        String summary = text.summary;
        // Locale.ROOT keeps the upper-casing the same under every device locale.
        String upperCase = text.operation.toUpperCase(Locale.ROOT);
        boolean z = ref.mode == ConflictPolicy.REMOTE_ONLY_SCHEDULING;
        return new CanonicalEvent(uid, summary, desc2, loc, dateTimeValue3, dateTimeValue4, upperCase, z);
    }
}
