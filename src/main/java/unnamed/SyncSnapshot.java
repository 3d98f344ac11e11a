/*
 * Snapshot of the data one sync pass works on: the selected collections, the entries, the local
 * objects and the baseline objects. The constructor validates schema and entries through
 * SyncValidation. It then requires local objects to have distinct keys and baseline objects to
 * have distinct type-and-key pairs. toString is redacted so the content stays out of logs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SyncSnapshot {

    public final SelectedCollections schema;
    public final List entries;
    public final List localObjects;
    public final List baselineObjects;

    public SyncSnapshot(SelectedCollections schema,
                        List entries,
                        ArrayList localObjects,
                        List baselineObjects) {

        // Only entries and localObjects are null-checked here; schema goes to validation and
        // baselineObjects is dereferenced later for its size.
        entries.getClass();
        localObjects.getClass();

        this.schema = schema;
        this.entries = entries;
        this.localObjects = localObjects;
        this.baselineObjects = baselineObjects;

        SyncValidation.validateSnapshots(schema, entries);

        int localObjectsSize = localObjects.size();
        ArrayList localObjectsKeys = new ArrayList(CollectionOps.sizeOrDefault(localObjects));

        for (int i = 0; i < localObjectsSize; i++) {
            LocalSnapshot t = (LocalSnapshot) localObjects.get(i);
            Cache value = t.objectKey;
            localObjectsKeys.add(value);
        }

        // Uniqueness is tested by building a set from the keys and comparing its size with the
        // list size. Example: keys a, b, a give 2 distinct keys against 3 objects, so the check
        // fails.
        List<Cache> localObjectsKeysDistinct = CollectionOps.toList(
                CollectionOps.toSet(localObjectsKeys));

        int localObjectsKeysDistinctSize = localObjectsKeysDistinct.size();
        int localObjectsSizeCompared = this.localObjects.size();

        if (localObjectsKeysDistinctSize != localObjectsSizeCompared) {
            Log2.requireFailed("local object keys must be unique");
            throw null;
        }

        int baselineObjectsSize = baselineObjects.size();
        ArrayList baselineObjectsKeys = new ArrayList(CollectionOps.sizeOrDefault(baselineObjects));

        for (int j = 0; j < baselineObjectsSize; j++) {
            SyncObjectEntity b = (SyncObjectEntity) baselineObjects.get(j);
            ChangeType c = b.type;
            String d = b.objectKey;
            // Baseline keys are pairs of type and object key, so two baseline rows may share an
            // object key when their types differ.
            baselineObjectsKeys.add(new ContentPair(c, d));
        }

        List<ContentPair> baselineObjectsKeysDistinct = CollectionOps.toList(
                CollectionOps.toSet(baselineObjectsKeys));


        int baselineObjectsKeysDistinctSize = baselineObjectsKeysDistinct.size();
        int baselineObjectsSizeCompared = this.baselineObjects.size();

        if (baselineObjectsKeysDistinctSize != baselineObjectsSizeCompared) {
            Log2.requireFailed("baseline object keys must be unique");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof SyncSnapshot otherSyncSnapshot) {
            // schema and baselineObjects use their own equals, while entries and localObjects use
            // Comparison.equalsNullSafe; all four must match.
            if (schema.equals(otherSyncSnapshot.schema)
                    && Comparison.equalsNullSafe(entries, otherSyncSnapshot.entries)
                    && Comparison.equalsNullSafe(localObjects, otherSyncSnapshot.localObjects)
                    && baselineObjects.equals(otherSyncSnapshot.baselineObjects)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int result = schema.hashCode();
        result = result * 31;
        result = Hashes.hashList(entries, result, 31);
        result = Hashes.hashList(localObjects, result, 31);
        result = Hashes.hashList(baselineObjects, result, 31);
        // Boolean.hashCode(true) always adds 1231, which shifts every hash by the same amount.
        return Boolean.hashCode(true) + result;
    }

    @Override
    public final String toString() {
        return "SyncSnapshot(<redacted>)";
    }

}
