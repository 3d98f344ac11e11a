/*
 * Map key wrapping an HttpUrl. It is equal to another SourceKey exactly when their URLs are equal.
 */
package unnamed;

import okhttp3.HttpUrl;

public final class SourceKey {
    public final HttpUrl source;

    public SourceKey(HttpUrl source) {
        this.source = source;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof SourceKey) {
            HttpUrl other2 = ((SourceKey) other).source;
            if (this.source.equals(other2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the URL's text form. This matches HttpUrl equality, which compares that text.
        return this.source.toString().hashCode();
    }

    @Override
    public final String toString() {
        return this.source.toString();
    }
}
