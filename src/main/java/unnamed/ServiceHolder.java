package unnamed;

/**
 * Base for holders of a connection handle, which is fixed at construction.
 */
public abstract class ServiceHolder {
    public final ConnectionHandle connection;

    public ServiceHolder(ConnectionHandle connection) {
        this.connection = connection;
    }
}
