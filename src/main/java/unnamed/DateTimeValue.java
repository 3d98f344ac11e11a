package unnamed;

/**
 * A start, end or due value of an item: DateValue (all-day), ZonedInstant (instant in a zone) or
 * FloatingDateTime (local wall-clock time).
 */
public interface DateTimeValue {
}
