/*
 * Walks an IndexedMap by position from 0 up to its size at creation, returning keys in mode 0 and
 * values otherwise. remove deletes the last returned position from the map and steps both index
 * and size back by one. The following next call then reads the element that shifted into that
 * position.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates by position over an {@link IndexedMap}: mode 0 yields keys, any other mode yields values.
 * Removal is passed through to the map.
 *
 * @param <E> the type of elements returned
 */
public final class IndexedIterator<E> implements Iterator<E> {
    /**
     * Taken from the map at construction and only lowered by this iterator's remove, so changes
     * others make to the map are not reflected.
     */
    public int size;

    public IndexedMap source;

    public int mode;

    public boolean canRemove;

    public int index;

    public IndexedIterator(IndexedMap source, int mode) {
        this(source.size);
        this.mode = mode;
        this.source = source;
    }

    /**
     * Leaves source null and mode 0, so next works only after the other constructor sets the map.
     */
    public IndexedIterator(int size) {
        this.size = size;
    }

    @Override
    public boolean hasNext() {
        return index < size;
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        var source = this.source;
        var index = this.index;
        Object element;
        switch (mode) {
            case 0:
                element = source.keyAt(index);
                break;
            default:
                element = source.valueAt(index);
                break;
        }
        this.index = index + 1;
        canRemove = true;
        return (E) element;
    }

    @Override
    public void remove() {
        // Allows one remove per next; a second call is sent to Logger3.fail.
        if (!canRemove) {
            Logger3.fail("Call next() before removing an element.");
            return;
        }
        var index = this.index - 1;
        this.index = index;
        var source = this.source;
        switch (mode) {
            case 0:
                source.removeAt(index);
                break;
            default:
                source.removeAt(index);
                break;
        }
        size = size - 1;
        canRemove = false;
    }
}
