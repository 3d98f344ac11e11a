/*
 * Value holder pairing a Clock with a ZoneId. Its equality, hashing and text are built from both
 * fields, so two instances are equal when their clocks and their zones both compare equal.
 */
package unnamed;

import java.time.Clock;
import java.time.ZoneId;

public final class ActionTime {
   public final Clock clock;

   public final ZoneId zone;

   public ActionTime(Clock clock, ZoneId zone) {
      this.clock = clock;
      this.zone = zone;
   }

   @Override
   public final String toString() {
      return "ActionTime(clock=" + this.clock + ", floatingTimeZone=" + this.zone + ")";
   }

   @Override
   public final int hashCode() {
      // Combines the hashes as clock * 31 + zone. It calls hashCode on each field, so both must be
      // non-null here.
      return this.clock.hashCode() * 31 + this.zone.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ActionTime) {
            ActionTime time = (ActionTime) other;
            if (!Comparison.equalsNullSafe(this.clock, time.clock) || !Comparison.equalsNullSafe(this.zone, time.zone)) {
               return false;
            }
         } else {
            return false;
         }
      }
      return true;
   }
}
