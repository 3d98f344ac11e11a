package unnamed;

public final class SourceKey {
    public final ap source;

    public SourceKey(ap source) {
        this.source = source;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof SourceKey) {
            ap other2 = ((SourceKey) other).source;
            if (this.source.equals(other2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes and prints only source.h, while equals compares the whole source, so equal
        // sources must have equal h.
        return this.source.h.hashCode();
    }

    @Override
    public final String toString() {
        return this.source.h;
    }
}
