/*
 * Holds one calendar collection found on a server: its URL, display name, supported components and
 * whether it supports sync-collection. All four fields decide equality and feed the hash and text
 * form, so two entries match only when every field agrees.
 */
package unnamed;

import okhttp3.HttpUrl;

public final class CalendarEntry {
    public final HttpUrl href;
    public final String displayName;
    public final MapBackedSet components;
    public final boolean supportsSyncCollection;

    public CalendarEntry(HttpUrl url, String str, MapBackedSet mapBackedSet, boolean z) {
        this.href = url;
        this.displayName = str;
        this.components = mapBackedSet;
        this.supportsSyncCollection = z;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarEntry)) {
            return false;
        }
        CalendarEntry calendarEntry = (CalendarEntry) other;
        return this.href.equals(calendarEntry.href) && this.displayName.equals(calendarEntry.displayName) && this.components.equals(calendarEntry.components) && this.supportsSyncCollection == calendarEntry.supportsSyncCollection;
    }

    @Override
    public final int hashCode() {
        // The URL contributes through its string form, times 31. The display name is then folded
        // in by HashUtils.mixHash, the components' hash is added, and the total is multiplied by
        // 31 before the flag's hash is added.
        int iHashCode = this.href.toString().hashCode() * 31;
        return ((this.components.hashCode() + (HashUtils.mixHash(this.displayName, iHashCode, 31))) * 31) + Boolean.hashCode(this.supportsSyncCollection);
    }

    @Override
    public final String toString() {
        // The text form labels itself DiscoveredCollection and calls the href url.
        StringBuilder builder = HashUtils.startBuilder("DiscoveredCollection(url=", this.href, ", displayName=", this.displayName, ", components=");
        builder.append(this.components);
        builder.append(", supportsSyncCollection=");
        builder.append(this.supportsSyncCollection);
        builder.append(")");
        return builder.toString();
    }
}
