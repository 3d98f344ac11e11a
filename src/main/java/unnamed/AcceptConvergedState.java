/*
 * Singleton state whose equality depends only on its type, so every AcceptConvergedState, INSTANCE
 * included, compares equal, shares one constant hash code and prints as AcceptConverged.
 */
package unnamed;

/**
 * Summary: Singleton sync action state indicating convergence acceptance.
 */
public final class AcceptConvergedState extends ServiceHolder {
    public static final AcceptConvergedState INSTANCE = new AcceptConvergedState(null);

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof AcceptConvergedState)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1904174380;
    }

    @Override
    public String toString() {
        return "AcceptConverged";
    }

    public AcceptConvergedState(Object detail) {
        super(detail);
    }
}
