/*
 * Predicate that is true when the tested DayOfWeek is the day of week of the stored temporal.
 */
package unnamed;

import java.time.DayOfWeek;
import java.time.temporal.Temporal;
import java.util.function.Function;
import java.util.function.Predicate;

public final class DayOfWeekPredicate implements Predicate {
   public final int variant;

   public final Temporal temporal;

   public DayOfWeekPredicate(Function function, Temporal temporal, int variant) {
      this.variant = variant;
      this.temporal = temporal;
   }

   @Override
   public final boolean test(Object value) {
      int variant = this.variant;
      // The tested value must be a DayOfWeek; any other type fails this cast.
      DayOfWeek it = (DayOfWeek) value;
      // All three variant branches run the same comparison, so variant does not change the result.
      switch (variant) {
         case 0:
            return ExpansionRules.dayOfWeekOf(temporal) == it;
         case 1:
            return ExpansionRules.dayOfWeekOf(temporal) == it;
         default:
            return ExpansionRules.dayOfWeekOf(temporal) == it;
      }
   }
}
