/*
 * A temporal query that converts an accessor through LocalDateTime.from, which throws
 * DateTimeException when date or time fields are missing. All instances are equal and share one
 * class-based hash.
 */
package unnamed;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class LocalDateTimeQuery implements TemporalQuery, Serializable {

    @Override
    public final boolean equals(final Object obj) {

        if (this == obj) {

            return true;
        }

        return (obj != null) && (obj.getClass() == LocalDateTimeQuery.class);
    }

    @Override
    public final int hashCode() {

        return LocalDateTimeQuery.class.hashCode();
    }

    @Override
    public final Object queryFrom(final TemporalAccessor query) {

        return LocalDateTime.from(query);
    }
}
