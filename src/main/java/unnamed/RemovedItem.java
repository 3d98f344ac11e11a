/*
 * Wraps a LockFreeLinkedListNode, exposed as the public item field, and prints it as
 * Removed[<node>].
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedItem {
   public final LockFreeLinkedListNode item;

   public RemovedItem(LockFreeLinkedListNode item) {
      super();
      this.item = item;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Removed[");
      builder.append(this.item);
      builder.append("]");
      return builder.toString();
   }
}
