/*
 * Continuation object for TaskListSyncer.reconcileLocalLists, built with the completion to notify
 * next. invokeSuspend stores the resumed value in result and sets the sign bit of labelBits. It
 * then calls reconcileLocalLists again with null arguments and this object and returns what that
 * call returns. The other fields are not assigned in this class.
 */
package unnamed;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuspendContinuation4 extends AbstractComponent {
   public AccountEntity account;
   public ApiClient client;
   public DiscoveryResult context;
   public Token token;
   public Iterator iterator;
   public TaskListMapping mapping;
   public Token nextToken;
   public int index;
   public int count;
   public Object result;
   public int labelBits;
   public final TaskListSyncer syncer;

   public SuspendContinuation4(TaskListSyncer syncer, AbstractComponent completion) {
      super(completion);
      this.syncer = syncer;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      this.labelBits |= Integer.MIN_VALUE;
      return this.syncer.reconcileLocalLists(null, null, null, null, this);
   }
}
