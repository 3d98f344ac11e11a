package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Value type: equality and hash cover both lists.
 */
public final class TaskExpansionResult {
    public final List tasks;
    public final ArrayList expansions;

    public TaskExpansionResult(final List tasks, final ArrayList expansions) {
        this.tasks = tasks;
        this.expansions = expansions;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof TaskExpansionResult && this.tasks.equals(((TaskExpansionResult) o).tasks) && this.expansions.equals(((TaskExpansionResult) o).expansions));
    }

    @Override
    public final int hashCode() {
        return this.expansions.hashCode() + this.tasks.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // Output never includes the list contents.
        final StringBuilder sb = new StringBuilder();
        sb.append("TaskExpansionResult");
        sb.append("(<redacted>)");
        return sb.toString();
    }
}
