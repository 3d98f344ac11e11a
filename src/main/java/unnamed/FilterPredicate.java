/*
 * Predicate that tests whether a list contains something taken from the item. Mode 0 uses a
 * calendar component's name, 1 a parameter's name, and 2 a property's name. Any other mode looks
 * up the item itself as an Interval. An item of the wrong type fails with ClassCastException.
 */
package unnamed;

import java.util.List;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
   public final int mode;
   public final List values;

   public FilterPredicate(List values, int mode) {
      this.mode = mode;
      this.values = values;
   }

   @Override
   public final boolean test(Object v) {
      int mode = this.mode;
      List values = this.values;
      switch (mode) {
         case 0:
            return values.contains(((CalendarComponent) v).getName());
         case 1:
            return values.contains(((Parameter) v).name);
         case 2:
            return values.contains(((Property) v).name);
         default:
            return values.contains((Interval) v);
      }
   }
}
