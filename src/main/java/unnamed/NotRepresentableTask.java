/*
 * Wraps a ComponentId key. Equality and the hash come from that key alone, while toString hides it
 * behind a fixed placeholder.
 */
package unnamed;

public final class NotRepresentableTask
{
    public final ComponentId key;
    
    public NotRepresentableTask(final ComponentId cacheKey) {
        // The key must be non-null, because equals and hashCode dereference it.
        this.key = cacheKey;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o == null || !(o instanceof NotRepresentableTask)) {
                return false;
            }
            if (!this.key.equals(((NotRepresentableTask)o).key)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
    
    @Override
    public final String toString() {
        return "NotRepresentableTask(<redacted>)";
    }
}
