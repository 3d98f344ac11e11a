/*
 * Wraps a list of MaterialSource items and, at construction, derives allMaterials by turning each
 * item into a MaterialEntry with its key, provider, time, component, deleted flag and hash.
 */
package unnamed;

import java.util.ArrayList;

public final class LocalLoadResult {
    public final ArrayList materials;
    public final ArrayList allMaterials;

    public LocalLoadResult(ArrayList arrayList) {
        this.materials = arrayList;
        // Seeded from Collections2.copyItems of the input; the loop then appends one entry per
        // source, so two sources add two entries.
        ArrayList arrayList2 = new ArrayList(Collections2.copyItems(arrayList));
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // Each element must be a MaterialSource, or the cast throws ClassCastException.
            MaterialSource materialSource = (MaterialSource) arrayList.get(i);
            arrayList2.add(new MaterialEntry(materialSource.objectKey, materialSource.providerId, Long.valueOf(materialSource.observedAt), materialSource.component, materialSource.deleted, materialSource.semanticHash));
        }
        this.allMaterials = arrayList2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalLoadResult)) {
            return false;
        }
        LocalLoadResult localLoadResult = (LocalLoadResult) obj;
        // Only materials counts, so results with equal sources are equal whatever allMaterials
        // holds.
        return this.materials.equals(localLoadResult.materials);
    }

    public final int hashCode() {
        return this.materials.hashCode();
    }

    public final String toString() {
        return "LocalLoadResult(materials=" + this.materials + ")";
    }
}
