/*
 * Single Predicate whose classId selects one of eleven tests on the argument against the captured
 * object. Ids 0 to 9 are matched exactly, and any other id runs the RRULE end check. Several ids
 * negate a membership or validity test, so they return true for values the captured object does
 * not accept.
 */
package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.Temporal;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class RuleFilterPredicate implements Predicate {
    public final int classId;
    public final Object captured;

    public RuleFilterPredicate(int i, Object obj) {
        this.classId = i;
        this.captured = obj;
    }

    /**
     * This constructor ignores owner and always uses id 0.
     */
    public RuleFilterPredicate(w4 owner, iq0 obj) {
        this.classId = 0;
        this.captured = obj;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = false;
        switch (this.classId) {
            case 0:
                return j.a((Temporal) obj) == iq0.a((iq0) this.captured);
            case 1:
                return !((x9) this.captured).b.contains((t9) obj);
            case 2:
                return !((iv) this.captured).b.isValidValue(((hv) obj).b);
            case 3:
                // Id 3 checks the absolute value, so -5 and 5 get the same answer.
                return !((iw) this.captured).b.isValidValue(Math.abs(((Integer) obj).intValue()));
            case 4:
                // Ids 4 and 7 compare the b strings of argument and capture ignoring case.
                return ((zx) obj).b.equalsIgnoreCase(((zx) this.captured).b);
            case 5:
                return !((dy) this.captured).b.contains((zx) obj);
            case 6:
                return !((l40) this.captured).b.contains((g40) obj);
            case 7:
                return ((g40) obj).b.equalsIgnoreCase(((g40) this.captured).b);
            case 8:
                return ((h60) this.captured).g.contains(((ez) obj).b);
            case 9:
                ZoneId id = (ZoneId) this.captured;
                Map.Entry entry = (Map.Entry) obj;
                ConcurrentHashMap concurrentHashMap = qm0.a;
                // Id 9 passes map entries whose String value equals the captured zone's id.
                return ((String) entry.getValue()).equals(id.getId());
            default:
                // true when the RRULE has entries and its end lies before the given instant
                Instant instant = (Instant) this.captured;
                Optional property = ((lw) obj).getProperty("RRULE");
                // An absent RRULE, an empty q list or a null end all give false.
                if (property.isPresent() && !((d50) property.get()).e.q.isEmpty()) {
                    Temporal temporal = ((d50) property.get()).e.d();
                    if (temporal != null && cm0.c.a(instant, temporal) > 0) {
                        z = true;
                    }
                }
                return z;
        }
    }
}
