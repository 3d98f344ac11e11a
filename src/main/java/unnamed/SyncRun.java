/*
 * Immutable record of one synchronization run for an account, holding identity, trigger, status,
 * phase, a start time and an optional finish time, twelve int counters and a list of error
 * category hashes. The constructor assigns every field and then validates, so any instance that
 * exists has passed every check. copy builds its result through the same constructor, so edited
 * copies are validated again. equals, hashCode and toString cover all twenty fields, so two runs
 * are equal only when every field matches.
 */
package unnamed;

import java.time.Instant;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.KotlinNothingValueException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncRun {
   @NotNull
   public final String id;
   @NotNull
   public final String accountId;
   @NotNull
   public final SyncTrigger trigger;
   @NotNull
   public final SyncRunStatus status;
   @NotNull
   public final SyncPhase phase;
   @NotNull
   public final Instant startedAt;
   /**
    * Null is allowed and skips the ordering check against startedAt.
    */
   @Nullable
   public final Instant finishedAt;
   /**
    * Must stay within 0..total; for example processed 5 with total 3 is rejected.
    */
   public final int processed;
   public final int total;
   public final int createdLocal;
   public final int updatedLocal;
   public final int deletedLocal;
   public final int createdRemote;
   public final int updatedRemote;
   public final int deletedRemote;
   public final int conflicts;
   public final int skipped;
   /**
    * Each entry must be exactly 64 characters from 0-9 and a-f; an empty list passes.
    */
   @NotNull
   public final List<String> errorCategoryHashes;
   public final int unchanged;
   public final int failed;

   public SyncRun(@NotNull String id, @NotNull String accountId, @NotNull SyncTrigger trigger, @NotNull SyncRunStatus status, @NotNull SyncPhase phase, @NotNull Instant startedAt, @Nullable Instant finishedAt, int processed, int total, int createdLocal, int updatedLocal, int deletedLocal, int createdRemote, int updatedRemote, int deletedRemote, int conflicts, int skipped, @NotNull List<String> errorCategoryHashes, int unchanged, int failed) {
      super();
      this.id = id;
      this.accountId = accountId;
      this.trigger = trigger;
      this.status = status;
      this.phase = phase;
      this.startedAt = startedAt;
      this.finishedAt = finishedAt;
      this.processed = processed;
      this.total = total;
      this.createdLocal = createdLocal;
      this.updatedLocal = updatedLocal;
      this.deletedLocal = deletedLocal;
      this.createdRemote = createdRemote;
      this.updatedRemote = updatedRemote;
      this.deletedRemote = deletedRemote;
      this.conflicts = conflicts;
      this.skipped = skipped;
      this.errorCategoryHashes = errorCategoryHashes;
      this.unchanged = unchanged;
      this.failed = failed;
      // Logger3.fail always throws; the following throws are never reached.
      if (TextChecks.isBlank(this.id)) {
         // Checks run top to bottom and the first failing one throws, so a run with a blank id and
         // negative counters reports only the id message.
         Logger3.fail("id must not be blank");
         throw new KotlinNothingValueException();
      } else if (TextChecks.isBlank(this.accountId)) {
         Logger3.fail("accountId must not be blank");
         throw new KotlinNothingValueException();
      } else if (this.finishedAt != null && this.finishedAt.isBefore(this.startedAt)) {
         // isBefore is strict, so a run that finishes at the same instant it started is valid.
         Logger3.fail("finishedAt must not be before startedAt");
         throw new KotlinNothingValueException();
      } else {
         // All twelve counters are boxed into one list so a single loop can reject any negative
         // value; for example skipped = -1 fails here before processed and total are compared.
         List counters = ListHelpers.fromArray(new Integer[]{this.processed, this.total, this.createdLocal, this.updatedLocal, this.deletedLocal, this.createdRemote, this.updatedRemote, this.deletedRemote, this.conflicts, this.skipped, this.unchanged, this.failed});
         if (!counters.isEmpty()) {
            Iterator iterator = counters.iterator();

            while(iterator.hasNext()) {
               if (((Number)iterator.next()).intValue() < 0) {
                  Logger3.fail("sync run counters must not be negative");
                  throw new KotlinNothingValueException();
               }
            }
         }

         // Runs only after the negative check, so both sides are already non-negative; processed
         // equal to total is allowed.
         if (this.processed > this.total) {
            Logger3.fail("processed must not exceed total");
            throw new KotlinNothingValueException();
         } else if (!this.errorCategoryHashes.isEmpty()) {
            for (String hash : this.errorCategoryHashes) {
               // matches() needs the whole string to fit the pattern, so uppercase hex, 63 or 65
               // characters, or surrounding spaces all fail.
               Pattern pattern = Pattern.compile("[0-9a-f]{64}");
               if (!pattern.matcher(hash).matches()) {
                  Logger3.fail("errorCategoryHashes must contain lowercase SHA-256 values");
                  throw new KotlinNothingValueException();
               }
            }
         }
      }
   }

   // Each set bit in mask keeps the corresponding value of the source run instead of the argument.
   public static SyncRun copy(SyncRun run, SyncRunStatus status, SyncPhase phase, Instant finishedAt, int processed, int total, int createdLocal, int updatedLocal, int deletedLocal, int createdRemote, int updatedRemote, int deletedRemote, int conflicts, int skipped, List errorCategoryHashes, int unchanged, int failed, int mask) {
      // id, accountId, trigger and startedAt always come from run. Mask bits 8, 16 and 64 through
      // 524288 choose the rest, and bits 1, 2, 4 and 32 are not read.
      String id = run.id;
      String accountId = run.accountId;
      SyncTrigger trigger = run.trigger;
      SyncRunStatus newStatus;
      // For example, mask 24 (8 + 16) keeps the old status and phase while every other editable
      // field takes its argument. Mask 1048408 keeps everything except processed.
      if ((mask & 8) != 0) {
         newStatus = run.status;
      } else {
         newStatus = status;
      }
      Instant startedAt = run.startedAt;
      Instant newFinishedAt = (mask & 64) != 0 ? run.finishedAt : finishedAt;
      int newProcessed = (mask & 128) != 0 ? run.processed : processed;
      int newTotal = (mask & 256) != 0 ? run.total : total;
      int newCreatedLocal = (mask & 512) != 0 ? run.createdLocal : createdLocal;
      int newUpdatedLocal = (mask & 1024) != 0 ? run.updatedLocal : updatedLocal;
      int newDeletedLocal = (mask & 2048) != 0 ? run.deletedLocal : deletedLocal;
      int newCreatedRemote = (mask & 4096) != 0 ? run.createdRemote : createdRemote;
      int newUpdatedRemote = (mask & 8192) != 0 ? run.updatedRemote : updatedRemote;
      int newDeletedRemote = (mask & 16384) != 0 ? run.deletedRemote : deletedRemote;
      int newConflicts = (mask & 32768) != 0 ? run.conflicts : conflicts;
      int newSkipped = (mask & 65536) != 0 ? run.skipped : skipped;
      List newErrorCategoryHashes = (mask & 131072) != 0 ? run.errorCategoryHashes : errorCategoryHashes;
      int newUnchanged = (mask & 262144) != 0 ? run.unchanged : unchanged;
      int newFailed = (mask & 524288) != 0 ? run.failed : failed;
      // The result goes through the constructor, so an edit such as processed above total throws
      // instead of returning a copy.
      return new SyncRun(id, accountId, trigger, newStatus, (mask & 16) != 0 ? run.phase : phase, startedAt, newFinishedAt, newProcessed, newTotal, newCreatedLocal, newUpdatedLocal, newDeletedLocal, newCreatedRemote, newUpdatedRemote, newDeletedRemote, newConflicts, newSkipped, newErrorCategoryHashes, newUnchanged, newFailed);
   }

   @Override
   @NotNull
   public final String toString() {
      // Lists all twenty fields in declaration order under the label SyncRunEntity.
      return "SyncRunEntity(id=" + this.id + ", accountId=" + this.accountId + ", trigger=" + this.trigger + ", status=" + this.status + ", phase=" + this.phase + ", startedAt=" + this.startedAt + ", finishedAt=" + this.finishedAt + ", processed=" + this.processed + ", total=" + this.total + ", createdLocal=" + this.createdLocal + ", updatedLocal=" + this.updatedLocal + ", deletedLocal=" + this.deletedLocal + ", createdRemote=" + this.createdRemote + ", updatedRemote=" + this.updatedRemote + ", deletedRemote=" + this.deletedRemote + ", conflicts=" + this.conflicts + ", skipped=" + this.skipped + ", errorCategoryHashes=" + this.errorCategoryHashes + ", unchanged=" + this.unchanged + ", failed=" + this.failed + ")";
   }

   @Override
   public final int hashCode() {
      // Multiply-by-31 chain over every field in declaration order, the same fields equals
      // compares, so equal runs hash alike; int overflow simply wraps.
      int result = this.id.hashCode();
      result = result * 31 + this.accountId.hashCode();
      result = result * 31 + this.trigger.hashCode();
      result = result * 31 + this.status.hashCode();
      result = result * 31 + this.phase.hashCode();
      result = result * 31 + this.startedAt.hashCode();
      // A null finishedAt contributes 0 rather than throwing.
      result = result * 31 + (this.finishedAt == null ? 0 : this.finishedAt.hashCode());
      result = result * 31 + Integer.hashCode(this.processed);
      result = result * 31 + Integer.hashCode(this.total);
      result = result * 31 + Integer.hashCode(this.createdLocal);
      result = result * 31 + Integer.hashCode(this.updatedLocal);
      result = result * 31 + Integer.hashCode(this.deletedLocal);
      result = result * 31 + Integer.hashCode(this.createdRemote);
      result = result * 31 + Integer.hashCode(this.updatedRemote);
      result = result * 31 + Integer.hashCode(this.deletedRemote);
      result = result * 31 + Integer.hashCode(this.conflicts);
      result = result * 31 + Integer.hashCode(this.skipped);
      // List.hashCode depends on element order, as List.equals does below.
      result = result * 31 + this.errorCategoryHashes.hashCode();
      result = result * 31 + Integer.hashCode(this.unchanged);
      result = result * 31 + Integer.hashCode(this.failed);
      return result;
   }

   @Override
   public final boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SyncRun)) {
         return false;
      } else {
         SyncRun that = (SyncRun)other;
         if (!java.util.Objects.equals(this.id, that.id)) {
            return false;
         } else if (!java.util.Objects.equals(this.accountId, that.accountId)) {
            return false;
         } else if (this.trigger != that.trigger) {
            return false;
         } else if (this.status != that.status) {
            return false;
         } else if (this.phase != that.phase) {
            return false;
         } else if (!this.startedAt.equals(that.startedAt)) {
            return false;
         } else if (!java.util.Objects.equals(this.finishedAt, that.finishedAt)) {
            return false;
         } else if (this.processed != that.processed) {
            return false;
         } else if (this.total != that.total) {
            return false;
         } else if (this.createdLocal != that.createdLocal) {
            return false;
         } else if (this.updatedLocal != that.updatedLocal) {
            return false;
         } else if (this.deletedLocal != that.deletedLocal) {
            return false;
         } else if (this.createdRemote != that.createdRemote) {
            return false;
         } else if (this.updatedRemote != that.updatedRemote) {
            return false;
         } else if (this.deletedRemote != that.deletedRemote) {
            return false;
         } else if (this.conflicts != that.conflicts) {
            return false;
         } else if (this.skipped != that.skipped) {
            return false;
         } else if (!this.errorCategoryHashes.equals(that.errorCategoryHashes)) {
            return false;
         } else if (this.unchanged != that.unchanged) {
            return false;
         } else {
            return this.failed == that.failed;
         }
      }
   }
}
