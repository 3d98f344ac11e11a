/*
 * Walks an IndexedMap by position and hands itself out as the entry for the current slot. index is
 * the current slot and last is the final slot. next advances and marks the entry valid. remove
 * deletes the current slot through the container, steps index and last back by one, and
 * invalidates the entry until the next call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The iterator returns itself as each entry. An entry reflects the current position only until the
 * next step or a removal, and afterwards its accessors throw IllegalStateException.
 */
public final class EntryIterator implements Iterator, Map.Entry {

    public final IndexedMap container;
    public int last;
    public int index;
    public boolean entryValid;

    public EntryIterator(IndexedMap map) {

        super();

        this.container = map;
        // last is fixed at construction from the map's size. The iterator therefore sees only the
        // entries present then, less its own removals. An empty map gives last -1 and hasNext
        // false.
        this.last = map.size - 1;
        // Starts before the first slot, so the first next moves to index 0.
        this.index = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this.entryValid) {
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                return AppUtils.equalsNullSafe(entry.getKey(), this.container.keyAt(this.index)) && AppUtils.equalsNullSafe(entry.getValue(), this.container.valueAt(this.index));
            } else {
                return false;
            }
        } else {
            Log2.illegalState("This container does not support retaining Map.Entry objects");
            return false;
        }
    }

    @Override
    public final Object getKey() {
        if (this.entryValid) {
            return this.container.keyAt(this.index);
        } else {
            Log2.illegalState("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    @Override
    public final Object getValue() {
        if (this.entryValid) {
            return this.container.valueAt(this.index);
        } else {
            Log2.illegalState("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.last;
    }

    @Override
    public final int hashCode() {
        if (this.entryValid) {
            int position = this.index;
            Object key = this.container.keyAt(position);
            Object value = this.container.valueAt(this.index);
            int keyHash = key == null ? 0 : key.hashCode();
            int valueHash = value == null ? 0 : value.hashCode();
            // Follows the Map.Entry hashCode contract: key hash XOR value hash, with null counted
            // as 0. For example, hashes 6 and 3 give 5.
            return keyHash ^ valueHash;
        } else {
            Log2.illegalState("This container does not support retaining Map.Entry objects");
            return 0;
        }
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            ++this.index;
            this.entryValid = true;
            return this;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public final void remove() {
        if (this.entryValid) {
            this.container.removeAt(this.index);
            // Removing at index 2 of 5 leaves index 1 and last 3. Two more next calls then reach
            // slots 2 and 3, matching the shrunk map.
            --this.index;
            --this.last;
            this.entryValid = false;
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public final Object setValue(Object newValue) {
        if (this.entryValid) {
            return this.container.setValueAt(this.index, newValue);
        } else {
            Log2.illegalState("This container does not support retaining Map.Entry objects");
            return null;
        }
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
