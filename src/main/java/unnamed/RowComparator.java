package unnamed;

import java.util.Comparator;

/**
 * Orders task rows (kind 15, as SortKeyComparator's case for task records) by their task list, then
 * by row id, so the oldest row of a group comes first.
 */
public final class RowComparator implements Comparator<Object> {
    public final int kind;

    public RowComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        OwnedTaskRow a = (OwnedTaskRow) left;
        OwnedTaskRow b = (OwnedTaskRow) right;
        int byList = a.task.reference.compareTo(b.task.reference);
        return byList != 0 ? byList : Long.compare(a.task.id, b.task.id);
    }
}
