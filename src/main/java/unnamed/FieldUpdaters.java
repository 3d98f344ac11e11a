/*
 * Implements the atomic-helper operations with AtomicReferenceFieldUpdater instances supplied by
 * the caller, one for each field of ThreadNode and CompletableBase. The two setters use lazySet,
 * an ordered write that other threads see eventually rather than at once. The three cas methods
 * share one loop: try compareAndSet, and retry while the field still holds the expected value.
 * They return false only once the field holds something else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaters extends AtomicUpdaterBase {
   public final AtomicReferenceFieldUpdater threadUpdater;
   public final AtomicReferenceFieldUpdater nextUpdater;
   public final AtomicReferenceFieldUpdater prevUpdater;
   public final AtomicReferenceFieldUpdater stateUpdater;
   public final AtomicReferenceFieldUpdater resultUpdater;

   public FieldUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater prevUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater resultUpdater) {
      this.threadUpdater = threadUpdater;
      this.nextUpdater = nextUpdater;
      this.prevUpdater = prevUpdater;
      this.stateUpdater = stateUpdater;
      this.resultUpdater = resultUpdater;
   }

   @Override
   public final void setNext(ThreadNode node, ThreadNode value) {
      this.nextUpdater.lazySet(node, value);
   }

   @Override
   public final void setThread(ThreadNode node, Thread value) {
      this.threadUpdater.lazySet(node, value);
   }

   @Override
   public final boolean casState(CompletableBase future, CompletionState expect, CompletionState update) {
      AtomicReferenceFieldUpdater updater;
      do {
         updater = this.stateUpdater;
         if ((updater.compareAndSet(future, expect, update))) {
            return true;
         }
      } while ((updater.get(future) == expect));

      return false;
   }

   @Override
   public final boolean casResult(CompletableBase future, Object expect, Object update) {
      AtomicReferenceFieldUpdater updater;
      do {
         updater = this.resultUpdater;
         if ((updater.compareAndSet(future, expect, update))) {
            return true;
         }
      } while ((updater.get(future) == expect));

      return false;
   }

   @Override
   public final boolean casPrev(CompletableBase future, ThreadNode expect, ThreadNode update) {
      AtomicReferenceFieldUpdater updater;
      do {
         updater = this.prevUpdater;
         if ((updater.compareAndSet(future, expect, update))) {
            return true;
         }
      } while ((updater.get(future) == expect));

      return false;
   }
}
