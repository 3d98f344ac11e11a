/*
 * Wraps a sequence so it can be iterated just once, even across threads. The first iterator call
 * takes the base out of an AtomicReference, and later calls find null and fail with an
 * illegal-state error.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.sequences.Sequence;

public final class OnceSequence implements Sequence {
    public final AtomicReference pending;

    public OnceSequence(Sequence base) {
        this.pending = new AtomicReference(base);
    }

    @Override
    public final Iterator iterator() {
        // The wrapped sequence is handed out only to the first caller
        Sequence base = (Sequence) this.pending.getAndSet(null);
        if (base != null) {
            return base.iterator();
        }
        Log2.illegalState("This sequence can be consumed only once.");
        return null;
    }
}
