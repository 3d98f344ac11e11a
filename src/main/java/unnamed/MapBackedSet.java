/*
 * Set view over a `BackingMap` whose keys are the set's elements. Membership, size, clearing and
 * single removal go straight to the map. Bulk add, remove and retain first check the map is
 * mutable and then use the inherited `SetBase` logic. `EMPTY_SET` wraps the shared
 * `BackingMap.EMPTY`.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapBackedSet extends SetBase implements Serializable
{
    public final BackingMap map;
    public static final MapBackedSet EMPTY_SET = new MapBackedSet(BackingMap.EMPTY);

    public MapBackedSet()
    {
        super(0);
        this.map = new BackingMap();
    }

    public MapBackedSet(BackingMap map)
    {
        super(0);
        this.map = map;
    }

    public final int getSize()
    {
        return this.map.count;
    }

    public final boolean add(Object object)
    {
        // Returns true only when `addKey` gives a non-negative result.
        return this.map.addKey(object) >= 0;
    }

    public final boolean addAll(Collection collection)
    {
        // `getClass()` throws NullPointerException for a null collection before the mutability
        // check or any change.
        collection.getClass();
        this.map.checkMutable();
        return super.addAll(collection);
    }

    public final void clear()
    {
        this.map.clear();
    }

    public final boolean contains(Object object)
    {
        return this.map.containsKey(object);
    }

    public final boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    public final Iterator iterator()
    {
        BackingMap map = this.map;
        return new BackingMapIterator(map, 1);
    }

    public final boolean remove(Object object)
    {
        BackingMap map = this.map;
        // Mutability is checked before the lookup, so the check runs even when the element is
        // absent.
        map.checkMutable();
        int idx = map.findKey(object);
        // A negative index from `findKey` means the element is not in the map, so nothing is
        // removed.
        if(idx < 0) return false;
        else
        {
            map.removeAt(idx);
            return true;
        }
    }

    public final boolean removeAll(Collection collection)
    {
        collection.getClass();
        this.map.checkMutable();
        return super.removeAll(collection);
    }

    public final boolean retainAll(Collection collection)
    {
        collection.getClass();
        this.map.checkMutable();
        return super.retainAll(collection);
    }
}
