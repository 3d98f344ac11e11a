package unnamed;

import okhttp3.HttpUrl;

/**
 * Records a resource href together with its etag, which may be null. Entries match when their
 * hrefs are equal and their etags are either both null or equal.
 */
public final class InventoryEntry {
    public final HttpUrl href;
    public final String etag;

    public InventoryEntry(HttpUrl href, String str) {
        this.href = href;
        this.etag = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InventoryEntry)) {
            return false;
        }
        InventoryEntry inventoryEntry = (InventoryEntry) other;
        if (!this.href.equals(inventoryEntry.href)) {
            return false;
        }
        String str = this.etag;
        String str2 = inventoryEntry.etag;
        // A null etag equals only another null etag, so an entry with no etag never matches one
        // that has an etag.
        if (str != null) {
            return str.equals(str2);
        }
        if (str2 == null) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.href.toString().hashCode() * 31;
        String str = this.etag;
        // A null etag adds 0, which keeps the hash consistent with the null-aware equality.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "DavInventoryEntry(href=" + this.href + ", etag=" + this.etag + ")";
    }
}
