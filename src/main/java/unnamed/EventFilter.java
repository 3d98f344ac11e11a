/*
 * Serializable predicate whose kind selects which calendar component type it expects and which
 * property values it tests.
 */
package unnamed;

import java.io.Serializable;
import java.util.function.Predicate;

public final class EventFilter implements Predicate, Serializable {
    public final int kind;

    public EventFilter(int i) {
        this.kind = i;
    }

    /**
     * Kinds 0 to 2 test DTSTART and DTEND values, and kinds 3 and 4 test STATUS values. An object
     * of the wrong type for its kind fails with ClassCastException, an empty value list yields
     * false, and any other kind accepts everything.
     */
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((AvailableStatus2) obj).valuesOf("DTSTART", "DTEND").stream().anyMatch(new PropertyMatcher(3));
            case 1:
                return ((VAvailabilityComponent) obj).valuesOf("DTSTART", "DTEND").stream().anyMatch(new PropertyMatcher(1));
            case 2:
                return ((VEventComponent) obj).valuesOf("DTSTART", "DTEND").stream().anyMatch(new PropertyMatcher(0));
            case 3:
                return ((JournalComponent) obj).valuesOf("STATUS").stream().anyMatch(new PropertyMatcher(2));
            case 4:
                return ((TodoComponent) obj).valuesOf("STATUS").stream().anyMatch(new PropertyMatcher(4));
            default:
                return true;
        }
    }
}
