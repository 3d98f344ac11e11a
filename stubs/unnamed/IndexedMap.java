// Stands in for androidx.collection's SimpleArrayMap as the copies of its iterators (IndexedIterator, EntryIterator) read it: size as a field (private in the real class); hands on to the real map.
package unnamed;

import androidx.collection.SimpleArrayMap;

public final class IndexedMap {
    public final SimpleArrayMap map;
    public int size;

    public IndexedMap(SimpleArrayMap map) {
        this.map = map;
        this.size = map.size();
    }

    public Object keyAt(int index) {
        return map.keyAt(index);
    }

    public Object valueAt(int index) {
        return map.valueAt(index);
    }

    public Object setValueAt(int index, Object value) {
        return map.setValueAt(index, value);
    }

    public Object removeAt(int index) {
        Object value = map.removeAt(index);
        size = map.size();
        return value;
    }
}
