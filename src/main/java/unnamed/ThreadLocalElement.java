/*
 * Coroutine context element that pairs a value with a ThreadLocal, keyed by a ThreadLocalKey built
 * from that ThreadLocal. get returns this element only for that key and null otherwise. minusKey
 * returns EmptyCoroutineContext when removing that key and this element otherwise. fold applies
 * the operation to this one element, and plus uses the standard Element merge.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.ThreadLocalKey;

public final class ThreadLocalElement implements Element {
    public final Object value;
    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalElement(Object obj, ThreadLocal threadLocal) {
        this.value = obj;
        this.threadLocal = threadLocal;
        // The key depends only on threadLocal, not on value.
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public final Element get(Key coroutineContext) {
        if (this.key.equals(coroutineContext)) {
            return this;
        }
        return null;
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object obj, Function2 foldOperation) {
        return foldOperation.invoke(obj, this);
    }

    @Override
    public final CoroutineContext minusKey(Key coroutineContext) {
        return this.key.equals(coroutineContext) ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ")";
    }
}
