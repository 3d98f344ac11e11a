package unnamed;

/**
 * The kind of a collection: the events calendar or a task list.
 */
public enum ObjectType {
    EVENTS,
    TASKS
}
