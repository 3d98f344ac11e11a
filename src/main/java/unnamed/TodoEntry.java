package unnamed;

/**
 * A parsed VTODO: its id, the to-do, the sync policy, and whether it belongs to a series
 * (excluded from the single items; AccountRepository.expandTasks yields its occurrences).
 */
public final class TodoEntry {
    public final ComponentId id;
    public final TaskItem todo;
    public final ConflictPolicy policy;
    public final boolean excluded;

    public TodoEntry(ComponentId id, TaskItem todo, ConflictPolicy policy, boolean excluded) {
        this.id = id;
        this.todo = todo;
        this.policy = policy;
        this.excluded = excluded;
    }
}
