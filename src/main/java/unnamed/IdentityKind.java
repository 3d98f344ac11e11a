/*
 * Four named identity kinds; the enum adds no fields or behavior.
 */
package unnamed;

public enum IdentityKind {
   REMOTE_UID,
   REMOTE_TASK_HASH,
   SERIES_OCCURRENCE,
   NATIVE_ADOPTED;

   private IdentityKind() {
   }
}
