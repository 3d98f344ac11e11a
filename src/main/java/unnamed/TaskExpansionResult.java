/*
 * Value pair of expanded task occurrences and the tasks that could not be represented, with
 * equality and hash over both lists. toString hides the contents and always returns
 * TaskExpansionResult(<redacted>).
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TaskExpansionResult {
    public final List<ExpandedTaskOccurrence> occurrences;
    public final ArrayList<NotRepresentableTask> failures;

    public TaskExpansionResult(final List tasks, final ArrayList expansions) {
        this.occurrences = tasks;
        this.failures = expansions;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof TaskExpansionResult && this.occurrences.equals(((TaskExpansionResult) o).occurrences) && this.failures.equals(((TaskExpansionResult) o).failures));
    }

    @Override
    public final int hashCode() {
        // Hash is 31 * occurrences + failures, combining the same two lists that equals compares.
        return this.failures.hashCode() + this.occurrences.hashCode() * 31;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TaskExpansionResult");
        sb.append("(<redacted>)");
        return sb.toString();
    }
}
