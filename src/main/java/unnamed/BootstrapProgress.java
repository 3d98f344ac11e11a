/*
 * Immutable count of processed items against a total, with value equality and hashing over both
 * fields.
 */
package unnamed;

public final class BootstrapProgress {
   public final int processed;
   public final int total;

   public BootstrapProgress(int processed, int total) {
      super();
      this.processed = processed;
      this.total = total;
      boolean valid;
      // Valid only when 0 <= processed <= total: (3, 10) and (0, 0) pass, while (11, 10) and (-1,
      // 0) go to Requirements.fail.
      if (processed >= 0 && processed <= total) {
         valid = true;
      } else {
         valid = false;
      }

      if (!valid) {
         Requirements.fail("Failed requirement.");
         throw null;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BootstrapProgress)) {
         return false;
      } else {
         BootstrapProgress progress = (BootstrapProgress)other;
         if (this.processed != progress.processed) {
            return false;
         } else {
            return this.total == progress.total;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Integer.hashCode returns the value itself, so (2, 5) hashes to 2*31 + 5 = 67.
      return Integer.hashCode(this.processed) * 31 + Integer.hashCode(this.total);
   }

   @Override
   public final String toString() {
      return "BootstrapProgress(processed=" + this.processed + ", total=" + this.total + ")";
   }
}
