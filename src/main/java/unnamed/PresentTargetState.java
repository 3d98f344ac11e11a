/*
 * Target state for an item that exists, identified by its semantic hash and uid. The constructor
 * rejects null arguments, a hash that does not match HashPatterns.HEX_64, and a blank uid.
 * Equality and hashing use both fields.
 */
package unnamed;

public final class PresentTargetState implements TargetState {

    public final String semanticHash;
    public final String uid;

    public PresentTargetState(String semanticHash, String uid) {

        semanticHash.getClass();
        uid.getClass();

        this.semanticHash = semanticHash;
        this.uid = uid;

        // The checks run after the fields are assigned, and each failure goes through
        // Log2.requireFailed followed by throw null.
        if (!HashPatterns.HEX_64.matches(semanticHash)) {
            Log2.requireFailed("semanticHash must be a lowercase SHA-256 hex value");
            throw null;
        }

        if (StringUtil.isBlank(uid)) {
            Log2.requireFailed("uid must not be blank");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof PresentTargetState otherPresentTargetState)) {
            return false;
        }

        if (!Comparison.equalsNullSafe(semanticHash, otherPresentTargetState.semanticHash)) {
            return false;
        }

        return Comparison.equalsNullSafe(uid, otherPresentTargetState.uid);
    }

    @Override
    public final int hashCode() {

        int result = semanticHash.hashCode();
        result = result * 31;
        result = result + uid.hashCode();

        return result;
    }

    @Override
    public final String toString() {
        // toString prints fixed redacted text, so neither the hash nor the uid ends up in logs or
        // messages.
        return "TargetState.Present(<redacted>)";
    }

}
