/*
 * An immutable value for a calendar row's time span. It holds start and end as epoch milliseconds,
 * start and end as date strings, and a modification instant, and compares them field by field.
 */
package unnamed;

import java.time.Instant;

public final class CalendarRowSchedule {
   public final long startTimeMs;
   public final long endTimeMs;
   public final String startDate;
   public final String endDate;
   public final Instant modifiedAt;

   public CalendarRowSchedule(long startTimeMs, long endTimeMs, String startDate, String endDate, Instant modifiedAt) {
      this.startTimeMs = startTimeMs;
      this.endTimeMs = endTimeMs;
      this.startDate = startDate;
      this.endDate = endDate;
      this.modifiedAt = modifiedAt;
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (!(other instanceof CalendarRowSchedule)) {
            return false;
         }

         CalendarRowSchedule schedule = (CalendarRowSchedule)other;
         // All five fields must match, so two schedules that differ only in modification time are
         // unequal.
         if (this.startTimeMs != schedule.startTimeMs || this.endTimeMs != schedule.endTimeMs || !this.startDate.equals(schedule.startDate) || !this.endDate.equals(schedule.endDate) || !this.modifiedAt.equals(schedule.modifiedAt)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Folds the two longs with multiplier 31, then passes the date strings through
      // HashUtils.accumulate, then adds the modification instant's hash without a further
      // multiply. It uses the same fields as equals, so equal schedules hash alike.
      int hash = (Long.hashCode(this.startTimeMs) * 31 + Long.hashCode(this.endTimeMs)) * 31;
      hash = HashUtils.accumulate(this.startDate, hash, 31);
      hash = HashUtils.accumulate(this.endDate, hash, 31);
      return this.modifiedAt.hashCode() + hash;
   }

   @Override
   public String toString() {
      return "CalendarRowSchedule(startTimeEpochMs=" + this.startTimeMs + ", endTimeEpochMs=" + this.endTimeMs + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", modifiedAt=" + this.modifiedAt + ')';
   }
}
