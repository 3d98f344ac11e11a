/*
 * Immutable value holding a task row's importance and links text, a hasSync flag and five long
 * sort values. equals compares all eight fields and hashCode combines the same eight, so equal
 * instances always share a hash code.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskRowMetadata {
   @NotNull
   public final String importance;
   @NotNull
   public final String links;
   public final boolean hasSync;
   public final long sort;
   public final long sortCompleted;
   public final long sortTime;
   public final long plannedSort;
   public final long plannedSortTime;

   public TaskRowMetadata(@NotNull String importance, @NotNull String links, boolean hasSync, long sort, long sortCompleted, long sortTime, long plannedSort, long plannedSortTime) {
      super();
      this.importance = importance;
      this.links = links;
      this.hasSync = hasSync;
      this.sort = sort;
      this.sortCompleted = sortCompleted;
      this.sortTime = sortTime;
      this.plannedSort = plannedSort;
      this.plannedSortTime = plannedSortTime;
   }

   @Override
   @NotNull
   public final String toString() {
      return "TaskRowMetadata(importance=" + this.importance + ", links=" + this.links + ", hasSync=" + this.hasSync + ", sort=" + this.sort + ", sortCompleted=" + this.sortCompleted + ", sortTime=" + this.sortTime + ", plannedSort=" + this.plannedSort + ", plannedSortTime=" + this.plannedSortTime + ")";
   }

   @Override
   public final int hashCode() {
      int result = this.importance.hashCode();
      result = result * 31 + this.links.hashCode();
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag changes the hash even
      // when everything else matches.
      result = result * 31 + Boolean.hashCode(this.hasSync);
      // Long.hashCode XORs the high 32 bits into the low ones. For example, sort = 1 and sort =
      // 4294967296 both give 1, a collision that equals still tells apart.
      result = result * 31 + Long.hashCode(this.sort);
      result = result * 31 + Long.hashCode(this.sortCompleted);
      result = result * 31 + Long.hashCode(this.sortTime);
      result = result * 31 + Long.hashCode(this.plannedSort);
      result = result * 31 + Long.hashCode(this.plannedSortTime);
      return result;
   }

   @Override
   public final boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TaskRowMetadata)) {
         return false;
      } else {
         TaskRowMetadata that = (TaskRowMetadata)other;
         // importance and links use String.equals, so text decides rather than identity; the flag
         // and the longs compare with !=.
         if (!this.importance.equals(that.importance)) {
            return false;
         } else if (!this.links.equals(that.links)) {
            return false;
         } else if (this.hasSync != that.hasSync) {
            return false;
         } else if (this.sort != that.sort) {
            return false;
         } else if (this.sortCompleted != that.sortCompleted) {
            return false;
         } else if (this.sortTime != that.sortTime) {
            return false;
         } else if (this.plannedSort != that.plannedSort) {
            return false;
         } else {
            return this.plannedSortTime == that.plannedSortTime;
         }
      }
   }
}
