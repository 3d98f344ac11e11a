/*
 * Iterator that never yields anything: hasNext always returns false, and next returns null instead
 * of throwing NoSuchElementException.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterator2 extends IteratorBase implements Iterator {
    public boolean hasNext;

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        if (hasNext) {
            hasNext = false;
        }
        return null;
    }
}
