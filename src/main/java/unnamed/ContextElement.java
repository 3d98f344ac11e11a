/*
 * Coroutine context element that carries a ContinuationInterceptor under one shared key. Each
 * context operation is handed to ContextKt: D removes a key through minusKey, t combines with
 * another context through plus, and w looks up a key through get. p folds by passing the
 * accumulator and this element to the operation.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.ContinuationInterceptor;

public final class ContextElement implements CoroutineContext.Element {
    /**
     * Every instance returns this same key from getKey.
     */
    public static final CalendarWriter2 KEY = new CalendarWriter2(18);
    public final ContinuationInterceptor delegate;

    public ContextElement(ContinuationInterceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ContextElement2 D(ContextKey contextKey) {
        return ContextKt.minusKey(this, contextKey);
    }

    @Override
    public final ContextKey getKey() {
        return KEY;
    }

    @Override
    public final Object p(Object acc, FoldOperation operation) {
        return operation.invoke(acc, this);
    }

    @Override
    public final ContextElement2 t(ContextElement2 context) {
        return ContextKt.plus(this, context);
    }

    @Override
    public final CoroutineContext.Element w(ContextKey key) {
        return ContextKt.get(this, key);
    }
}
