/*
 * Wraps a LocalDateTime, which carries no zone or offset, as a DateTimeValue. The constructor
 * rejects null, so equals, hashCode and toString can use the value without a check. Two instances
 * are equal exactly when their wrapped date-times are equal.
 */
package unnamed;

import java.time.LocalDateTime;
import java.util.Objects;

public final class FloatingDateTime implements DateTimeValue {

    public final LocalDateTime value;

    public FloatingDateTime(LocalDateTime value) {
        this.value = Objects.requireNonNull(value);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof FloatingDateTime && AppUtils.equalsNullSafe(this.value, ((FloatingDateTime) other).value));
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "Floating(value=" + this.value + ")";
    }
}
