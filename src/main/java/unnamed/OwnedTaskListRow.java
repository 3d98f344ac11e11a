/*
 * Value row linking a task list to an optional owning user, with a deleted flag. Rows are compared
 * and hashed on all three fields.
 */
package unnamed;

public final class OwnedTaskListRow {
   public final String taskListId;

   public final String userId;

   public final boolean deleted;

   public OwnedTaskListRow(String taskListId, String userId, boolean deleted) {
      this.taskListId = taskListId;
      this.userId = userId;
      this.deleted = deleted;
   }

   @Override
   public final String toString() {
      return "OwnedTaskListRow(taskListId=" + this.taskListId + ", userId=" + this.userId + ", deleted=" + this.deleted + ")";
   }

   @Override
   public final int hashCode() {
      // A null userId contributes 0, but taskListId is dereferenced and must be non-null.
      // Boolean.hashCode gives 1231 for true and 1237 for false.
      return (this.taskListId.hashCode() * 31 + (this.userId != null ? this.userId.hashCode() : 0)) * 31 + Boolean.hashCode(this.deleted);
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof OwnedTaskListRow) {
            OwnedTaskListRow row = (OwnedTaskListRow) other;
            // taskListId uses plain equals, matching its non-null requirement in hashCode, while
            // userId is compared null-safely.
            if (!this.taskListId.equals(row.taskListId) || !Comparison.equalsNullSafe(this.userId, row.userId) || this.deleted != row.deleted) {
               return false;
            }
         } else {
            return false;
         }
      }
      return true;
   }
}
