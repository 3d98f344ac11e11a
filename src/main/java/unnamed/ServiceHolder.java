/*
 * Abstract base that holds one connection object, fixed at construction, for its subclasses.
 */
package unnamed;

public abstract class ServiceHolder {
    public final Object connection;

    public ServiceHolder(Object connection) {
        this.connection = connection;
    }
}
