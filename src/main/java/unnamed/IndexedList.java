package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Size comes from count and removal by index from removeAt, and subclasses supply both.
 */
public abstract class IndexedList extends AbstractList<Object> implements List<Object> {
    public IndexedList() {}

    public abstract int count();

    public abstract Object removeAt(int i);

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        return removeAt(i);
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.util.List
    public final int size() {
        return count();
    }

    public IndexedList(int i) {}
}
