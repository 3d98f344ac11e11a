package unnamed;

import java.io.Serializable;
import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

/**
 * Converts any temporal to an Instant through Instant.from, which throws DateTimeException when
 * the needed fields are missing. All instances compare equal and share the class hash code.
 */
public final class InstantQuery implements TemporalQuery<Instant>, Serializable {
    @Override
    public Instant queryFrom(TemporalAccessor temporal) {
        return Instant.from(temporal);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj != null && getClass() == obj.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
