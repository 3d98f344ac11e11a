package unnamed;

public final class ThreadLocalElement implements CoroutineContext {
    public final Object value;
    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalElement(Object obj, ThreadLocal threadLocal) {
        this.value = obj;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public final CoroutineContext get(ContextKey coroutineContext) {
        // Matches only its own key; any other key yields null.
        if (this.key.equals(coroutineContext)) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object obj, FoldOperation foldOperation) {
        // Applies the operation exactly once, to this single element.
        return foldOperation.invoke(obj, this);
    }

    @Override
    public final ContextElement2 minusKey(ContextKey coroutineContext) {
        // Removing this element's key leaves the empty context. Any other key leaves this element
        // unchanged.
        return this.key.equals(coroutineContext) ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public final ContextElement2 plus(ContextElement2 context) {
        // Combining is delegated, so any ordering or merging rules live in ContextKt.plus.
        return ContextKt.plus(this, context);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ")";
    }
}
