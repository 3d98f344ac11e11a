/*
 * Coroutine context element that carries a ContextSource under the shared KEY, so code can fetch
 * that source from a coroutine context. Lookup, combination and key removal are handed to the
 * ContextKt helpers.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ContextElement3 implements CoroutineContext.Element {
   public static final CalendarWriter2 KEY = new CalendarWriter2(5);
   public final ContextSource source;

   public ContextElement3(ContextSource context) {
      super();
      this.source = context;
   }

   @Override
   public final ContextElement2 get(ContextKey key) {
      return ContextKt.get(this, key);
   }

   @Override
   public final ContextKey getKey() {
      return KEY;
   }

   @Override
   public final Object fold(Object initial, FoldOperation operation) {
      // A single element folds by applying the operation once, to the initial value and this
      // element.
      return operation.invoke(initial, this);
   }

   @Override
   public final ContextElement2 plus(ContextElement2 context) {
      return ContextKt.plus(this, context);
   }

   @Override
   public final ContextElement minusKey(ContextKey key) {
      return ContextKt.minusKey(this, key);
   }
}
