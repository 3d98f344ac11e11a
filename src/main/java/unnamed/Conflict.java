/*
 * Value object that wraps a ConflictReason and builds its ServiceHolder with null. Equality and
 * hash code depend only on the reason, so Conflicts with the same reason act as the same map key.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Conflict extends ServiceHolder {

    @NotNull
    public final ConflictReason reason;

    public Conflict(@NotNull final ConflictReason reason) {
        super(null);
        this.reason = reason;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (!(other instanceof Conflict)) {
                return false;
            } else if (this.reason != ((Conflict)other).reason) {
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    @NotNull
    public final String toString() {
        return "Conflict(reason=" + this.reason + ")";
    }
}
