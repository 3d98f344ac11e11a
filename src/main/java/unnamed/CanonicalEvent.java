/*
 * Immutable calendar event value whose constructor rejects an invalid event before anyone can use
 * it. It requires uid, start and endExclusive to be non-null, uid and status to be non-blank,
 * start and endExclusive to be of the same temporal kind, and start to come before endExclusive.
 * equals and hashCode both cover all eight fields, so two events with identical content behave as
 * the same map key, and uid() exposes the identifier through CalendarItem.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class CanonicalEvent implements CalendarItem {
    public final String uid;
    public final String summary;
    public final String description;
    public final String location;
    public final DateTimeValue start;
    public final DateTimeValue endExclusive;
    public final String status;
    public final boolean schedulingManaged;

    public CanonicalEvent(String uid, String summary, String description, String location, DateTimeValue start, DateTimeValue endExclusive, String status, boolean schedulingManaged) {
        // getClass() makes a null uid, start or endExclusive throw NullPointerException at once;
        // summary, description and location may be null.
        uid.getClass();
        start.getClass();
        endExclusive.getClass();
        this.uid = uid;
        this.summary = summary;
        this.description = description;
        this.location = location;
        this.start = start;
        this.endExclusive = endExclusive;
        this.status = status;
        this.schedulingManaged = schedulingManaged;
        // The checks run in order: uid, status, temporal kind, ordering. Each failure logs its
        // message and then executes throw null, which raises NullPointerException, so only the
        // first failing check is reported.
        if (StringsKt.isBlank(uid)) {
            Logger3.e("uid must not be blank");
            throw null;
        } else if (StringsKt.isBlank(status)) {
            Logger3.e("status must not be blank");
            throw null;
        } else if (!ValueChecks.sameKind(start, endExclusive)) {
            Logger3.e("start and endExclusive must use the same temporal kind");
            throw null;
        } else if (ValueChecks.isBefore(start, endExclusive)) {
        } else {
            Logger3.e("endExclusive must be after start");
            throw null;
        }
    }

    @Override
    public final String uid() {
        return this.uid;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares every field null-safely except status, which is compared with status.equals
        // directly; schedulingManaged is compared by value.
        if (this != obj && (!(obj instanceof CanonicalEvent) || !AppUtils.equalsNullSafe(this.uid, ((CanonicalEvent) obj).uid) || !AppUtils.equalsNullSafe(this.summary, ((CanonicalEvent) obj).summary) || !AppUtils.equalsNullSafe(this.description, ((CanonicalEvent) obj).description) || !AppUtils.equalsNullSafe(this.location, ((CanonicalEvent) obj).location) || !AppUtils.equalsNullSafe(this.start, ((CanonicalEvent) obj).start) || !AppUtils.equalsNullSafe(this.endExclusive, ((CanonicalEvent) obj).endExclusive) || !this.status.equals(((CanonicalEvent) obj).status) || this.schedulingManaged != ((CanonicalEvent) obj).schedulingManaged)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the fields with multiplier 31 in declaration order, uid first and
        // schedulingManaged added last, covering the same fields as equals.
        return Boolean.hashCode(this.schedulingManaged) + HashUtils.combine(this.status, (this.endExclusive.hashCode() + ((this.start.hashCode() + HashUtils.combine(this.location, HashUtils.combine(this.description, HashUtils.combine(this.summary, this.uid.hashCode() * 31, 31), 31), 31)) * 31)) * 31, 31);
    }

    @Override
    public final String toString() {
        return "CanonicalEvent(uid=" + this.uid + ", summary=" + this.summary + ", description=" + this.description + ", location=" + this.location + ", start=" + this.start + ", endExclusive=" + this.endExclusive + ", status=" + this.status + ", schedulingManaged=" + this.schedulingManaged + ")";
    }
}
