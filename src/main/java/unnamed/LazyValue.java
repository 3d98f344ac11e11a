package unnamed;

/** A value built by its supplier on the first getValue and kept after that (Kotlin's synchronized lazy). */
public final class LazyValue {
    private static final Object UNINITIALIZED = new Object();
    private ValueSupplier initializer;
    public volatile Object value = UNINITIALIZED;

    public LazyValue(ValueSupplier initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        Object v = value;
        if (v != UNINITIALIZED) {
            return v;
        }
        synchronized (this) {
            if (value == UNINITIALIZED) {
                value = initializer.get();
                initializer = null;
            }
            return value;
        }
    }
}
