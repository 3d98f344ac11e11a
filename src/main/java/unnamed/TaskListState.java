package unnamed;

/**
 * Lifecycle of a task list mapping, stored by name.
 */
public enum TaskListState {
    CREATE_LOCAL_PENDING,
    CREATE_REMOTE_PENDING,
    ADOPTION_PENDING,
    ACTIVE,
    DELETE_LOCAL_PENDING,
    DELETE_REMOTE_PENDING,
    TOMBSTONED
}
