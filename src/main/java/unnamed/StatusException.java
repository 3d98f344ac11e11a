/*
 * Carries an integer status code as a node of a lock-free linked list.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class StatusException extends LockFreeLinkedListNode {
  public final int statusCode;

  public StatusException(int statusCode) {
    this.statusCode = statusCode;
  }
}
