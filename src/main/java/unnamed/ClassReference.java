/*
 * Wraps a Class object as a ClassHandle; equality and hash follow the wrapped class, and toString
 * adds a note that Kotlin reflection is unavailable.
 */
package unnamed;

public final class ClassReference implements ClassHandle {
    public final Class<?> type;
    public ClassReference(final Class<?> type) { super(); this.type = type; }
    @Override public boolean equals(final Object other) {
        return other instanceof ClassReference && this.type.equals(((ClassReference) other).type);
    }
    @Override public int hashCode() { return type.hashCode(); }
    @Override public String toString() { return this.type.toString() + " (Kotlin reflection is not available)"; }
}
