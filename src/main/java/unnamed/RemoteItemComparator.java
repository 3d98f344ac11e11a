/*
 * Orders RemoteItem values by sortKeyComparator, falling back to getSize() through
 * CodecUtils.compareNullable only when the sort keys tie.
 */
package unnamed;

import java.util.Comparator;

public final class RemoteItemComparator implements Comparator {
    public final SortKeyComparator sortKeyComparator;

    public RemoteItemComparator(SortKeyComparator sortKeyComparator) {
        this.sortKeyComparator = sortKeyComparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = this.sortKeyComparator.compare(obj, obj2);
        // A zero from the first comparator is the only case where sizes decide the order.
        return compare != 0 ? compare : CodecUtils.compareNullable(((RemoteItem) obj).getSize(), ((RemoteItem) obj2).getSize());
    }
}
