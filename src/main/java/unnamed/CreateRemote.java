package unnamed;

/**
 * Creates the local item on the server. Every instance equals INSTANCE.
 */
public final class CreateRemote extends ServiceHolder {
    public static final CreateRemote INSTANCE = new CreateRemote();

    public CreateRemote() {
        super(null);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CreateRemote;
    }

    @Override
    public final int hashCode() {
        return 49838973;
    }

    @Override
    public final String toString() {
        return "CreateRemote";
    }
}
