/*
 * Base class for dispatchers that run tasks in a coroutine context, registered under Key.ONE. get
 * and minusKey resolve either that key directly or a DispatcherKey whose safeCast accepts this
 * instance. Subclasses implement dispatch, and limitedParallelism wraps this dispatcher in a
 * LimitedDispatcher capped at the given count.
 */
package unnamed;

public abstract class CoroutineDispatcher extends AbstractCoroutineContextElement implements CoroutineContext {
    public static final DispatcherKey KEY = new DispatcherKey(Key.ONE, new ByteFormatter(4));

    @Override
    public final ContextElement2 minusKey(ContextKey key) {
        // Calling getClass on the key throws NullPointerException for a null key before any lookup
        // happens.
        key.getClass();
        if (key instanceof DispatcherKey) {
            DispatcherKey k = (DispatcherKey) key;
            // Removal succeeds only when the key matches this element's key or its top key and
            // safeCast accepts this dispatcher; otherwise the context is returned unchanged.
            return ((this.contextKey == k) || (k.topKey == this.contextKey)) && (k.safeCast.format(this) != null) ? EmptyCoroutineContext.INSTANCE : this;
        } else if (Key.ONE == key) {
            return EmptyCoroutineContext.INSTANCE;
        } else {
            return this;
        }
    }

    public abstract void dispatch(ContextElement2 context, Runnable executable);

    public void dispatchYield(ContextElement2 context, Runnable executable) {
        Require.dispatchDefault(this, context, executable);
    }

    @Override
    public final CoroutineContext get(ContextKey key) {
        key.getClass();
        if (key instanceof DispatcherKey) {
            DispatcherKey k = (DispatcherKey) key;
            if (this.contextKey != k && k.topKey != this.contextKey) {
                return null;
            }
            CoroutineContext element = (CoroutineContext) k.safeCast.format(this);
            if (element != null) {
                return element;
            }
        } else if (Key.ONE == key) {
            return this;
        }
        return null;
    }

    public boolean isDispatchNeeded(ContextElement2 context) {
        return !(this instanceof Unconfined);
    }

    public CoroutineDispatcher limitedParallelism(int i) {
        SharedHelpers.checkParallelism(i);
        return new LimitedDispatcher(this, i);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + CodecUtils.identityHex(this);
    }

    public CoroutineDispatcher() {
        super(Key.ONE);
    }
}
