/*
 * Presents the values of a MapStore as a live Collection: reads, removals and clear act on the map
 * directly, while adding is unsupported.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection extends AbstractCollection<Object> {
    public final MapStore map;

    public MapValuesCollection(final MapStore map) { super(); this.map = map; }

    @Override public boolean add(final Object e) { throw new UnsupportedOperationException(); }
    @Override public boolean addAll(final Collection<?> l) { throw new UnsupportedOperationException(); }
    @Override public void clear() { map.clear(); }
    @Override public boolean contains(final Object v) { return map.containsValue(v); }
    @Override public boolean isEmpty() { return map.isEmpty(); }
    @Override public Iterator<Object> iterator() { return new MapIterator(map, 2); }

    @Override public boolean remove(final Object value) {
        // Mutability is checked before the lookup, and one call removes one entry even when
        // several hold the value.
        map.ensureMutable(); final int i = map.indexOfValue(value);
        if (i >= 0) { map.removeEntryAt(i); return true; }
        return false;
    }

    /**
     * AbstractCollection does bulk removal through the iterator; the mutability check comes first.
     */
    @Override public boolean removeAll(final Collection<?> l) { map.ensureMutable(); return super.removeAll(l); }
    @Override public boolean retainAll(final Collection<?> l) { map.ensureMutable(); return super.retainAll(l); }
    /**
     * Size reads the map's length field directly.
     */
    @Override public int size() { return map.length; }
}
