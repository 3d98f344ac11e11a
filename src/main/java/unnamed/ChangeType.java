package unnamed;

/**
 * The kind of a synced item. Code dispatches on the ordinal: 0 and 2 are events, 1 and 3 tasks,
 * so the order must stay.
 */
public enum ChangeType {
    EVENT,
    TASK,
    EVENT_SERIES_OCCURRENCE,
    TASK_SERIES_OCCURRENCE
}
