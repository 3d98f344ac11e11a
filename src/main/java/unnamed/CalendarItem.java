package unnamed;

/**
 * An event (CanonicalEvent) or a to-do (TaskItem).
 */
public interface CalendarItem {
    String uid();
}
