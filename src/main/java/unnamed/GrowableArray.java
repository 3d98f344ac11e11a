/*
 * Keeps values in an AtomicReferenceArray that is replaced by a larger copy when a write lands
 * past its end. Reads past the end return null instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Wrapper around an array that grows when {@link #putAt} is called with an index past its end.
 */
public final class GrowableArray {

    /**
     * Volatile so that readers see the replacement array; single slots are read and written
     * atomically.
     */
    private volatile AtomicReferenceArray<Object> array;

    public GrowableArray(int length) {
        array = new AtomicReferenceArray<>(length);
    }

    public final int size() {
        return array.length();
    }

    public final Object getAt(int index) {
        var array = this.array;
        if (index < array.length()) {
            return array.get(index);
        }
        return null;
    }

    public final void putAt(int index, StoredItem value) {
        var array = this.array;
        var oldSize = array.length();
        if (index < oldSize) {
            array.set(index, value);
            return;
        }
        // The new length is the larger of index + 1 and double the old length. For length 4, index
        // 5 gives 8 and index 10 gives 11; for length 0, index 0 gives 1.
        var newSize = index + 1;
        var doubleOldSize = oldSize * 2;
        if (newSize < doubleOldSize) {
            newSize = doubleOldSize;
        }
        var newArray = new AtomicReferenceArray<Object>(newSize);
        // Old entries keep their positions in the new array.
        for (var k = 0; k < oldSize; k++) {
            newArray.set(k, array.get(k));
        }
        newArray.set(index, value);
        this.array = newArray;
    }
}
