/*
 * Lazily maps a MappedCollection. Each next call pulls one element from the source Sequence's
 * iterator and returns the source mapper applied to it, and removal is always refused.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ReadOnlyMappedIterator implements Iterator {

    public final Iterator iterator;
    public final MappedCollection source;

    public ReadOnlyMappedIterator(MappedCollection source) {
        this.source = source;
        // The iterator is taken once, at construction. source.collection must be a Sequence, or
        // this cast throws ClassCastException.
        this.iterator = ((Sequence) source.collection).iterator();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        Object item = iterator.next();
        return ((Function1) source.mapper).invoke(item);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
