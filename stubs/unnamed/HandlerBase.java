// Stands in for Room's PooledConnection, the base of Transactor, under the name ResponseHandler (the Transactor copy) extends.
package unnamed;

public interface HandlerBase extends androidx.room.PooledConnection {
}
