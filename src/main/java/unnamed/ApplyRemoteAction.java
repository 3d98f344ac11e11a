/*
 * Stateless marker action. Any ApplyRemoteAction equals any other, all share one fixed hash and
 * all print as ApplyRemote, so the shared INSTANCE can replace any new one.
 */
package unnamed;

public final class ApplyRemoteAction extends ServiceHolder {

    public static final ApplyRemoteAction INSTANCE = new ApplyRemoteAction(null);

    public ApplyRemoteAction(Object config) {
        super(config);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ApplyRemoteAction)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return 1470627595;
    }

    @Override
    public String toString() {
        return "ApplyRemote";
    }
}
