/*
 * A payload-free marker value with a shared INSTANCE. Every TombstoneLocal equals every other, so
 * all instances share one constant hash and the same text.
 */
package unnamed;

public final class TombstoneLocal extends ServiceHolder {
    public static final TombstoneLocal INSTANCE = new TombstoneLocal(null);

    public TombstoneLocal(Object payload) {
        super(payload);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof TombstoneLocal) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1146510785;
    }

    @Override
    public final String toString() {
        return "TombstoneLocal";
    }
}
