/*
 * WeakReference to an m50 that also holds a strong reference to a Throwable, which stays reachable
 * after the referent is cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ThrowableWeakReference extends WeakReference {
    public final Object throwable;

    public ThrowableWeakReference(m50 referent, Throwable th) {
        super(referent);
        this.throwable = th;
    }
}
