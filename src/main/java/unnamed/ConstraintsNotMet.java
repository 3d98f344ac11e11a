/*
 * Value type holding a single int reason; equals, hashCode and toString all depend on that reason
 * alone, so two instances with the same reason are interchangeable.
 */
package unnamed;

public final class ConstraintsNotMet extends Constraint {
    public final int reason;

    public ConstraintsNotMet(int i) {
        this.reason = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstraintsNotMet)) {
            return false;
        }
        return this.reason == ((ConstraintsNotMet) obj).reason;
    }

    public final int hashCode() {
        return Integer.hashCode(this.reason);
    }

    public final String toString() {
        return "ConstraintsNotMet(reason=" + this.reason + ")";
    }
}
