/*
 * Exposes an ArrayHashMap as a live collection over the map's own arrays. Reads go straight to the
 * map, removals and clear change it, and adding is refused in both modes. Entry membership needs
 * indexOf to find the key and the value stored at that index in valuesArray to match. Key
 * membership uses containsKey. Every removal path calls ensureMutable on the map before changing
 * it, while clear defers to map.clear.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

// mode 0 views the map's entries, any other mode its keys
public final class MapView extends BaseMutableCollection {
   public final int mode;
   public final ArrayHashMap map;

   public MapView(ArrayHashMap map, int mode) {
      super(0);
      this.mode = mode;
      this.map = map;
   }

   @Override
   public final int getSize() {
      switch (this.mode) {
         case 0:
            // Each key has exactly one entry, so both views report the map's length.
            return this.map.length;
         default:
            return this.map.length;
      }
   }

   @Override
   public final boolean add(Object element) {
      switch (this.mode) {
         case 0:
            // Entries cannot be added through the view; only the map itself can insert.
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final boolean addAll(Collection elements) {
      switch (this.mode) {
         case 0:
            throw new UnsupportedOperationException();
         default:
            throw new UnsupportedOperationException();
      }
   }

   @Override
   public final void clear() {
      switch (this.mode) {
         case 0:
            this.map.clear();
            return;
         default:
            this.map.clear();
            return;
      }
   }

   @Override
   public final boolean contains(Object element) {
      switch (this.mode) {
         case 0:
            {
               boolean found = false;
               // Anything that is not a Map.Entry is never contained.
               if (element instanceof Map.Entry) {
                  Map.Entry entry = (Map.Entry) element;
                  int index = this.map.indexOf(entry.getKey());
                  if (index >= 0) {
                     // For a map {"a"→1}, ("a",1) is found. ("a",2) finds the key but fails the
                     // value match, so the result is false.
                     found = Comparison.equalsNullSafe(this.map.valuesArray[index], entry.getValue());
                  }
               }
               return found;
            }
         default:
            return this.map.containsKey(element);
      }
   }

   @Override
   public boolean containsAll(Collection elements) {
      switch (this.mode) {
         case 0:
            // Entry lookups are batched in the map, while the key view falls back to the inherited
            // per-element check.
            return this.map.containsAllEntries(elements);
         default:
            return super.containsAll(elements);
      }
   }

   @Override
   public final boolean isEmpty() {
      switch (this.mode) {
         case 0:
            return this.map.isEmpty();
         default:
            return this.map.isEmpty();
      }
   }

   @Override
   public final Iterator iterator() {
      switch (this.mode) {
         case 0:
            // The mode passed to MapIterator selects whether it yields entries (0) or keys (1).
            return new MapIterator(this.map, 0);
         default:
            return new MapIterator(this.map, 1);
      }
   }

   @Override
   public final boolean remove(Object element) {
      switch (this.mode) {
         case 0:
            if (element instanceof Map.Entry) {
               Map.Entry entry = (Map.Entry) element;
               // ensureMutable runs before the lookup, so even a remove that matches nothing still
               // calls it.
               this.map.ensureMutable();
               int index = this.map.indexOf(entry.getKey());
               // The mapping is dropped only when both key and value match, so ("a",2) leaves
               // "a"→1 in place.
               if (index >= 0 && Comparison.equalsNullSafe(this.map.valuesArray[index], entry.getValue())) {
                  this.map.removeAt(index);
                  return true;
               }
            }
            return false;
         default:
            {
               this.map.ensureMutable();
               int index = this.map.indexOf(element);
               if (index < 0) {
                  return false;
               }
               this.map.removeAt(index);
               return true;
            }
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      switch (this.mode) {
         case 0:
            this.map.ensureMutable();
            // Mutability is checked once up front. The inherited bulk operation then removes
            // through this view's iterator or remove.
            return super.removeAll(elements);
         default:
            this.map.ensureMutable();
            return super.removeAll(elements);
      }
   }

   @Override
   public final boolean retainAll(Collection elements) {
      switch (this.mode) {
         case 0:
            this.map.ensureMutable();
            return super.retainAll(elements);
         default:
            this.map.ensureMutable();
            return super.retainAll(elements);
      }
   }
}
