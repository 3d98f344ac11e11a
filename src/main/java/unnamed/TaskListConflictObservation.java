/*
 * Immutable record of one task-list conflict: the stored conflict entity, its mapping, the local
 * and remote lists, and a content fingerprint string. equals compares all five fields null-safely.
 * hashCode uses the 31-multiplier scheme, counting null as 0 for local, remote and fingerprint.
 */
package unnamed;

public final class TaskListConflictObservation {

   public final TaskListRenameConflictEntity conflict;
   public final TaskListMapping mapping;
   public final LocalTaskList local;
   public final CalendarEntry remote;
   public final String contentFingerprint;

   public TaskListConflictObservation(TaskListRenameConflictEntity conflict, TaskListMapping mapping, LocalTaskList local, CalendarEntry remote, String contentFingerprint) {
      this.conflict = conflict;
      this.mapping = mapping;
      this.local = local;
      this.remote = remote;
      this.contentFingerprint = contentFingerprint;
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof TaskListConflictObservation)) {
         return false;
      } else {
         TaskListConflictObservation other = (TaskListConflictObservation)o;
         if (!AppUtils.equalsNullSafe(this.conflict, other.conflict)) {
            return false;
         } else if (!AppUtils.equalsNullSafe(this.mapping, other.mapping)) {
            return false;
         } else if (!AppUtils.equalsNullSafe(this.local, other.local)) {
            return false;
         } else if (!AppUtils.equalsNullSafe(this.remote, other.remote)) {
            return false;
         } else {
            return AppUtils.equalsNullSafe(this.contentFingerprint, other.contentFingerprint);
         }
      }
   }

   public int hashCode() {
      // conflict and mapping are dereferenced without a null check, so hashing needs both to be
      // non-null.
      int fieldHash = this.conflict.hashCode();
      // Each step multiplies by 31 before the next field is added. Example: field hashes 1, 2, 0,
      // 0, 0 give 31, then 1023, 31713, 983103, and finally 983103. Large values wrap as int
      // overflow.
      int result = fieldHash * 31;
      int mappingHash = this.mapping.hashCode();
      // Stays 0 for a null fingerprint, matching the null-as-0 rule used for local and remote.
      int fingerprintHash = 0;
      result = (result + mappingHash) * 31;
      LocalTaskList local = this.local;
      if (local == null) {
         fieldHash = 0;
      } else {
         fieldHash = local.hashCode();
      }

      result = (result + fieldHash) * 31;
      CalendarEntry remote = this.remote;
      if (remote == null) {
         fieldHash = 0;
      } else {
         fieldHash = remote.hashCode();
      }

      result = (result + fieldHash) * 31;
      String fingerprint = this.contentFingerprint;
      if (fingerprint != null) {
         fingerprintHash = fingerprint.hashCode();
      }

      return result + fingerprintHash;
   }

   public String toString() {
      // Prints all five fields in declaration order using their own toString, with a null field
      // appended as null.
      StringBuilder builder = new StringBuilder("TaskListConflictObservation(conflict=");
      builder.append(this.conflict);
      builder.append(", mapping=");
      builder.append(this.mapping);
      builder.append(", local=");
      builder.append(this.local);
      builder.append(", remote=");
      builder.append(this.remote);
      builder.append(", contentFingerprint=");
      builder.append(this.contentFingerprint);
      builder.append(")");
      return builder.toString();
   }
}
