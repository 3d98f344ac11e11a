package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Lets the wrapped sequence be iterated once. Every later iterator() call logs a warning and
 * returns null.
 */
public final class OnceSequence implements ItemCollection {
    public final AtomicReference pending;

    public OnceSequence(BaseSequence base) {
        this.pending = new AtomicReference(base);
    }

    @Override
    public final Iterator iterator() {
        // The wrapped sequence is handed out only to the first caller
        ItemCollection base = (ItemCollection) this.pending.getAndSet(null);
        if (base != null) {
            return base.iterator();
        }
        Log2.warn("This sequence can be consumed only once.");
        return null;
    }
}
