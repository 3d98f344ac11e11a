/*
 * Forwards each converter to ValueFactoryHelper unchanged, so these names and the helper's own
 * give the same stored value; kindName and changeTypeName are one converter under two names.
 */
package unnamed;

import java.time.Instant;

/** The database column converters under the names the lease, conflict and failure queries use. */
public final class CalendarWriter2 {
    /**
     * Only static members; the private constructor keeps the class from being built.
     */
    private CalendarWriter2() {
    }

    public static Long toEpochMillis(Instant instant) {
        return ValueFactoryHelper.toEpochMillis(instant);
    }

    public static Instant toInstant(Long millis) {
        return ValueFactoryHelper.toInstant(millis);
    }

    public static ChangeType toKind(String name) {
        return ValueFactoryHelper.toKind(name);
    }

    public static String kindName(ChangeType kind) {
        return ValueFactoryHelper.kindName(kind);
    }

    public static String changeTypeName(ChangeType kind) {
        return ValueFactoryHelper.kindName(kind);
    }
}
