/*
 * Value object for an identity request, compared and hashed by its normal type, bootstrap flag and
 * scoped collection.
 */
package unnamed;

public final class IdentityRequest {

    public final NormalType normalType;
    public final boolean bootstrapCompleted;
    public final ScopedCollection scopedCollection;

    public IdentityRequest(final NormalType normalType, final boolean bootstrapCompleted,
            final ScopedCollection settings) {
        this.normalType = normalType;
        this.bootstrapCompleted = bootstrapCompleted;
        this.scopedCollection = settings;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // normalType is compared by reference, so two requests match only when both hold the same
        // instance; scopedCollection may be null, and two nulls count as equal.
        if (!(other instanceof final IdentityRequest request)
                || this.normalType != request.normalType
                || this.bootstrapCompleted != request.bootstrapCompleted
                || !SharedUtils.equalsNullSafe(this.scopedCollection,
                        request.scopedCollection)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // normalType must be non-null or hashing throws NullPointerException; a null
        // scopedCollection adds 0, which keeps hashCode consistent with equals.
        int result = this.normalType.hashCode() * 31;
        result = ObjectHelpers.addBooleanHash(this.bootstrapCompleted, result, 31);
        final ScopedCollection settings = this.scopedCollection;
        result = result + (settings == null ? 0 : settings.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "IdentityRequest(normalType=" + this.normalType
                + ", bootstrapCompleted=" + this.bootstrapCompleted + ", scopedCollection="
                + this.scopedCollection + ")";
    }
}
