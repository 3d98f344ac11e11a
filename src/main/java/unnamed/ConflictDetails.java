/*
 * Immutable description of one sync conflict. It holds an id and title, three parallel lists (the
 * differing field names, their local values and their remote values), a revision, and flags saying
 * whether each side may win. The constructor enforces that shape, and equals, hashCode and
 * toString cover every field.
 */
package unnamed;

import java.util.List;

public final class ConflictDetails {

    public final String id;
    public final String title;
    public final List divergentFields;
    public final List localValues;
    public final List remoteValues;
    public final String revision;
    public final boolean localWinsAllowed;
    public final boolean remoteWinsAllowed;

    public ConflictDetails(String id,
                           String title,
                           List divergentFields,
                           List localValues,
                           List remoteValues,
                           String revision,
                           boolean localWinsAllowed,
                           boolean remoteWinsAllowed) {

        // getClass dereferences id, so a null id fails with NullPointerException before anything
        // is stored.
        id.getClass();
        this.id = id;
        this.title = title;
        this.divergentFields = divergentFields;
        this.localValues = localValues;
        this.remoteValues = remoteValues;
        this.revision = revision;
        this.localWinsAllowed = localWinsAllowed;
        this.remoteWinsAllowed = remoteWinsAllowed;

        // Checks run in this order: id not blank, revision not blank, divergentFields as long as
        // localValues, then divergentFields as long as remoteValues. Each failure goes to
        // Log2.requireFailed with the same message.
        if (!StringUtil.isBlank(id)) {
            if (!StringUtil.isBlank(revision)) {
                // Example: two divergent fields with two local values but one remote value pass
                // this check and fail the next one.
                if (divergentFields.size() == localValues.size()) {
                    if (divergentFields.size() == remoteValues.size()) {
                        return;
                    }
                    Log2.requireFailed("Failed requirement.");
                    // throw null raises NullPointerException if requireFailed returns, so the
                    // constructor never completes after a failed check.
                    throw null;
                }
                Log2.requireFailed("Failed requirement.");
                throw null;
            }
            Log2.requireFailed("Failed requirement.");
            throw null;
        }
        Log2.requireFailed("Failed requirement.");
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // id is compared through Comparison.equalsNullSafe. The remaining fields use their own
        // equals in declaration order, stopping at the first difference.
        if (!(other instanceof ConflictDetails otherConflict)
                || !Comparison.equalsNullSafe(id, otherConflict.id)) {
            return false;
        }
        if (!title.equals(otherConflict.title)) {
            return false;
        }
        if (!divergentFields.equals(otherConflict.divergentFields)) {
            return false;
        }
        if (!localValues.equals(otherConflict.localValues)) {
            return false;
        }
        if (!remoteValues.equals(otherConflict.remoteValues)) {
            return false;
        }
        if (!revision.equals(otherConflict.revision)) {
            return false;
        }
        if (localWinsAllowed != otherConflict.localWinsAllowed) {
            return false;
        }
        if (remoteWinsAllowed != otherConflict.remoteWinsAllowed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The running hash starts at id.hashCode() * 31 and is threaded field by field through
        // Hashes helpers, each given the previous value and 31.
        int hash = id.hashCode() * 31;
        int titleHash = Hashes.hashString(title, hash, 31);
        int divergentFieldsHash = Hashes.hashList(divergentFields, titleHash, 31);
        int localValuesHash = Hashes.hashList(localValues, divergentFieldsHash, 31);
        int remoteValuesHash = Hashes.hashList(remoteValues, localValuesHash, 31);
        int revisionHash = Hashes.hashString(revision, remoteValuesHash, 31);
        int localWinsAllowedHash = Hashes.hashBoolean(localWinsAllowed, revisionHash, 31);
        // The last flag is added without a further multiplication; Boolean.hashCode gives 1231 for
        // true and 1237 for false.
        return Boolean.hashCode(remoteWinsAllowed) + localWinsAllowedHash;
    }

    @Override
    public final String toString() {
        // Hashes.startBuilder takes the leading label with the id and title pieces; the lists,
        // revision and flags are appended after it.
        StringBuilder sb = Hashes.startBuilder(
                "ConflictDetails(id=",
                id,
                ", title=",
                title,
                ", divergentFields=");
        sb.append(divergentFields);
        sb.append(", localValues=");
        sb.append(localValues);
        sb.append(", remoteValues=");
        sb.append(remoteValues);
        sb.append(", revision=");
        sb.append(revision);
        sb.append(", localWinsAllowed=");
        sb.append(localWinsAllowed);
        sb.append(", remoteWinsAllowed=");
        sb.append(remoteWinsAllowed);
        sb.append(')');
        return sb.toString();
    }

}
