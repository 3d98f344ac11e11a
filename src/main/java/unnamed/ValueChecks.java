/*
 * Validation and comparison helpers: hex patterns for etags, a SHA-256 format check, and date-time
 * tests that treat dates, floating date-times and zoned instants as separate kinds.
 */
package unnamed;

public abstract class ValueChecks {
    public static final RegexPattern COLLECTION_ETAG_PATTERN = new RegexPattern(1, "collection:[0-9a-f]{64}");
    public static final RegexPattern ETAG_PATTERN = new RegexPattern(1, "[0-9a-f]{64}");

    public static final void checkSha256(String label, String str) {
        // A null value passes, and only a non-null string that fails the 64 lowercase hex digit
        // pattern is rejected.
        if (str != null && !ETAG_PATTERN.matches(str)) {
            Failures.invalidArgument(label.concat(" must be a lowercase SHA-256 hex value"));
        }
    }

    public static final boolean sameKind(DateTimeValue dateTimeValue, DateTimeValue dateTimeValue2) {
        // Two values are the same kind only when both are dates, both are zoned instants or both
        // are floating date-times, and a null never matches.
        return ((dateTimeValue instanceof DateValue) && (dateTimeValue2 instanceof DateValue)) || ((dateTimeValue instanceof ZonedInstant) && (dateTimeValue2 instanceof ZonedInstant)) || ((dateTimeValue instanceof FloatingDateTime) && (dateTimeValue2 instanceof FloatingDateTime));
    }

    /**
     * Values of different kinds are never ordered: the method returns false, so isBefore(a, b) and
     * isBefore(b, a) can both be false. Zoned instants compare by their instant alone, so the zone
     * plays no part.
     */
    public static final boolean isBefore(DateTimeValue dateTimeValue, DateTimeValue dateTimeValue2) {
        if ((dateTimeValue instanceof DateValue) && (dateTimeValue2 instanceof DateValue)) {
            return ((DateValue) dateTimeValue).value.isBefore(((DateValue) dateTimeValue2).value);
        }
        if ((dateTimeValue instanceof ZonedInstant) && (dateTimeValue2 instanceof ZonedInstant)) {
            return ((ZonedInstant) dateTimeValue).instant.isBefore(((ZonedInstant) dateTimeValue2).instant);
        }
        if ((dateTimeValue instanceof FloatingDateTime) && (dateTimeValue2 instanceof FloatingDateTime)) {
            return ((FloatingDateTime) dateTimeValue).value.isBefore(((FloatingDateTime) dateTimeValue2).value);
        }
        return false;
    }

    /** A failed requirement (kotlin require): throws IllegalArgumentException with the message. */
    public static final void require(String message) {
        throw new IllegalArgumentException(message);
    }
}
