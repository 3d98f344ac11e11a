package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stands in for the Kotlin library's map builder behind the copied set builder (MapBackedSet):
 * keys (and values) in insertion order in arrays, with the members the copies call. Small sets,
 * so keys are found by a linear search.
 */
public final class BackingMap {
    public static final BackingMap EMPTY = new BackingMap(true);

    public Object[] keys = new Object[8];
    public Object[] values;
    public int count;
    public int modCount;
    private final boolean readOnly;

    public BackingMap() {
        this(false);
    }

    private BackingMap(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void checkMutable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public int findKey(Object key) {
        for (int i = 0; i < count; i++) {
            if (Objects.equals(keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return findKey(key) >= 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /** The new key's index, or -(index + 1) when the key is already there. */
    public int addKey(Object key) {
        checkMutable();
        int index = findKey(key);
        if (index >= 0) {
            return -(index + 1);
        }
        if (count == keys.length) {
            keys = Arrays.copyOf(keys, count * 2);
            if (values != null) {
                values = Arrays.copyOf(values, count * 2);
            }
        }
        keys[count] = key;
        modCount++;
        return count++;
    }

    public void removeAt(int index) {
        checkMutable();
        System.arraycopy(keys, index + 1, keys, index, count - index - 1);
        if (values != null) {
            System.arraycopy(values, index + 1, values, index, count - index - 1);
        }
        count--;
        keys[count] = null;
        modCount++;
    }

    public void clear() {
        checkMutable();
        Arrays.fill(keys, 0, count, null);
        if (values != null) {
            Arrays.fill(values, 0, count, null);
        }
        count = 0;
        modCount++;
    }
}
