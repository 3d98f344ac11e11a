/*
 * Picks entries from a list of temporals by position, as a list operator. The list is sorted with
 * TemporalComparator.DEFAULT, then each configured index selects one element. Indices count from
 * 1, and negative ones count from the end.
 */
package unnamed;

import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.fortuna.ical4j.model.NumberList;

/**
 * Sorts a list of temporals and picks entries by 1-based index; negative indices count from the end.
 */
public final class IndexSelector implements UnaryOperator<List<Temporal>> {

    /**
     * Holds the NumberList passed to the constructor itself, not a copy of it.
     */
    public final List<Integer> indices;

    public static final TemporalComparator COMPARATOR = TemporalComparator.DEFAULT;

    public IndexSelector(NumberList indices) {
        this.indices = indices;
    }

    public List<Temporal> selectByIndices(List<Temporal> temporals) {
        var target = temporals;
        var indices = this.indices;
        // With no indices or no temporals, the input comes back unchanged and unsorted.
        if (indices.isEmpty() || target.isEmpty()) {
            return target;
        }
        // Sorts in place, so the caller's list is reordered.
        target.sort(COMPARATOR);
        var result = new ArrayList<Temporal>();
        var size = target.size();
        for (var index : indices) {
            // Zero and out-of-range indices are skipped, and a repeated index selects its element
            // again. For size 5, 2 takes position 1, -1 takes position 4, and 6 or 0 take nothing.
            if (index > 0 && index <= size) {
                result.add(target.get(index - 1));
            } else if (index < 0 && index >= -size) {
                result.add(target.get(index + size));
            }
        }
        return result;
    }

    @Override
    public List<Temporal> apply(List<Temporal> temporals) {
        return selectByIndices(temporals);
    }
}
