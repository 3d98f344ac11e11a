/*
 * Lock-based form of the atomic updates a CompletableBase needs. Waiter-node fields get plain
 * writes. Compare-and-set on a future's listeners, value and waiters is done by synchronizing on
 * the future itself.
 */
package unnamed;

public final class CasUpdaters extends AtomicUpdaterBase {
   @Override
   public final void setNext(ThreadNode node, ThreadNode next) {
      // Plain write with no lock, unlike the compare-and-set methods below.
      node.next = next;
   }

   @Override
   public final void setThread(ThreadNode node, Thread thread) {
      node.thread = thread;
   }

   @Override
   public final boolean compareAndSetListeners(CompletableBase future, ListenerNode expect, ListenerNode update) {
      // The check and the write happen under the future's monitor, so two callers of this updater
      // cannot both succeed against the same expected value; the match is by reference, not
      // equals.
      synchronized (future) {
         if (future.listeners != expect) {
            return false;
         }
         future.listeners = update;
      }
      return true;
   }

   @Override
   public final boolean compareAndSetValue(CompletableBase future, Object expect, Object update) {
      synchronized (future) {
         if (future.value != expect) {
            return false;
         }
         future.value = update;
      }
      return true;
   }

   @Override
   public final boolean compareAndSetWaiters(CompletableBase future, ThreadNode expect, ThreadNode update) {
      synchronized (future) {
         if (future.waiters != expect) {
            return false;
         }
         future.waiters = update;
      }
      return true;
   }
}
