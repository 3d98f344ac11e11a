package unnamed;

import java.util.Objects;
import java.util.Set;

public final class ReferenceMapper implements Mapper {
    public final int kind;
    public final DateRange source;

    public ReferenceMapper(DateRange source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object map(Object input) {
        int kind = this.kind;
        DateRange source = this.source;
        // Kind 0 maps an event occurrence by its start. Any other kind treats the input as a task
        // occurrence.
        switch (kind) {
            case 0: {
                EventOccurrence occurrence = (EventOccurrence) input;
                Objects.requireNonNull(occurrence);
                return DateValues.toInstant2(occurrence.event.start, source);
            }
            default: {
                ExpandedTaskOccurrence occurrence = (ExpandedTaskOccurrence) input;
                Objects.requireNonNull(occurrence);
                TaskSeries task = occurrence.series;
                Set set = DateValues.frequencies;
                // The task's primaryDate is preferred and fallbackDate is used when it is null.
                // When both are null, TaskHelpers.throwUnsupported is called instead of returning
                // a value.
                DateTimeValue value = task.primaryDate;
                if (value == null) {
                    value = task.fallbackDate;
                    if (value == null) {
                        TaskHelpers.throwUnsupported();
                        throw null;
                    }
                }
                return DateValues.toInstant2(value, source);
            }
        }
    }
}
