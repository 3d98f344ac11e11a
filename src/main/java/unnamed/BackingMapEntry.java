/*
 * Map entry view over one index of a BackingMap's keys and values arrays. It records the map's
 * modCount when created, and getKey, getValue and setValue compare against that record. Any later
 * change to the map makes reads and writes through this entry throw
 * ConcurrentModificationException. hashCode, toString and equals read through the same checked
 * accessors. setValue writes straight into the map's values array, creating that array on first
 * write.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class BackingMapEntry implements Map.Entry {
   public final BackingMap map;

   public final int index;

   public final int expectedModCount;

   public BackingMapEntry(BackingMap map, int index) {
      this.map = map;
      this.index = index;
      this.expectedModCount = map.modCount;
   }

   public final void checkModification() {
      if (this.map.modCount != this.expectedModCount) {
         throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
      }
   }

   @Override
   public final Object getKey() {
      this.checkModification();
      return this.map.keys[this.index];
   }

   @Override
   public final Object getValue() {
      this.checkModification();
      Object[] values = this.map.values;
      return values[this.index];
   }

   @Override
   public final int hashCode() {
      Object key = this.getKey();
      int keyHash = key != null ? (key.hashCode()) : 0;
      Object value = this.getValue();
      // Key hash XOR value hash, with null counting as 0, as the Map.Entry contract specifies.
      return keyHash ^ (value != null ? (value.hashCode()) : 0);
   }

   @Override
   public final Object setValue(Object newValue) {
      this.checkModification();
      BackingMap map = this.map;
      map.checkMutable();
      Object[] values = map.values;
      // The values array is created on first write and sized to keys.length, so every key index
      // has a slot. For example, 8 keys give an 8-slot array.
      if (values == null) {
         int capacity = map.keys.length;
         if (capacity < 0) {
            Logger3.error("capacity must be non-negative.");
            return null;
         }
         values = new Object[capacity];
         map.values = values;
      }
      Object old = values[this.index];
      values[this.index] = newValue;
      return old;
   }

   @Override
   public final String toString() {
      return this.getKey() + "=" + this.getValue();
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Map.Entry) {
         Map.Entry e = (Map.Entry) other;
         // Compares with any Map.Entry by key and value using null-safe equality, so it can equal
         // entries from other map types.
         if (Comparison.equalsNullSafe(e.getKey(), this.getKey()) && Comparison.equalsNullSafe(e.getValue(), this.getValue())) {
            return true;
         }
      }
      return false;
   }
}
