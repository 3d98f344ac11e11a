/*
 * Semantic hash that is present. The constructor null-checks the string and throws after logging
 * unless it matches SyncValidation.HASH_PATTERN, so every instance that is returned holds a
 * matching value. Equality and hash follow the string.
 */
package unnamed;

/**
 * Summary: Semantic hash status holding a lowercase SHA-256 hex value.
 */
public final class PresentSemanticHash implements SemanticHashStatus {
    public final String semanticHash;

    public PresentSemanticHash(String semanticHash) {
        semanticHash.getClass();
        this.semanticHash = semanticHash;
        if (!SyncValidation.HASH_PATTERN.matches(semanticHash)) {
            Logger3.error("semanticHash must be a lowercase SHA-256 hex value");
            throw null;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PresentSemanticHash)) return false;
        PresentSemanticHash other = (PresentSemanticHash) object;
        if (!AppUtils.equalsNullSafe(this.semanticHash, other.semanticHash)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.semanticHash.hashCode();
    }

    @Override
    public String toString() {
        return HashUtils.concat("Present(semanticHash=", this.semanticHash, ")");
    }
}
