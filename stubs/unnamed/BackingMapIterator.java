package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stands in for the Kotlin library's map builder key iterator (kind 1, the one MapBackedSet uses),
 * failing once the map changed underneath.
 */
public final class BackingMapIterator implements Iterator<Object> {
    private final BackingMap map;
    private final int expectedModCount;
    private int index;

    public BackingMapIterator(BackingMap map, int kind) {
        this.map = map;
        this.expectedModCount = map.modCount;
    }

    @Override
    public boolean hasNext() {
        return index < map.count;
    }

    @Override
    public Object next() {
        if (map.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return map.keys[index++];
    }
}
