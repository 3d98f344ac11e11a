/*
 * Maps an expanded occurrence to the Instant it starts at, resolved against the source DateRange
 * by DateValues.toInstant. Kind 0 handles event occurrences and any other kind handles task
 * occurrences. A null input fails at requireNonNull, and a wrong type fails at the cast.
 */
package unnamed;

import java.time.Instant;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class ReferenceMapper implements Function1<Object, Instant> {
    /**
     * 0 selects events; every other value selects tasks.
     */
    public final int kind;
    public final DateRange source;

    public ReferenceMapper(DateRange source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Instant invoke(Object input) {
        int kind = this.kind;
        DateRange source = this.source;
        switch (kind) {
            case 0: {
                ExpandedEventOccurrence occurrence = (ExpandedEventOccurrence) input;
                Objects.requireNonNull(occurrence);
                // Uses the event's start; unlike tasks, events have no fallback.
                return DateValues.toInstant(occurrence.event.start, source);
            }
            default: {
                ExpandedTaskOccurrence occurrence = (ExpandedTaskOccurrence) input;
                Objects.requireNonNull(occurrence);
                TaskItem task = occurrence.todo;
                Set set = DateValues.frequencies;
                // The task's start is preferred and due is used when it is null.
                // When both are null, a ParseException is thrown instead of returning
                // a value.
                DateTimeValue value = task.start;
                if (value == null) {
                    value = task.due;
                    if (value == null) {
                        ParseException.reject();
                        throw null;
                    }
                }
                return DateValues.toInstant(value, source);
            }
        }
    }
}
