package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Size comes from count and element access from getItem, and subclasses supply both.
 */
public abstract class IndexedList extends AbstractList<Object> implements List<Object> {
    public IndexedList() {}

    public abstract int count();

    public abstract Object getItem(int i);

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        return getItem(i);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return count();
    }

    public IndexedList(int i) {}
}
