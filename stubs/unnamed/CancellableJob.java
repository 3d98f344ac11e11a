// Stands in for the kotlinx Job that JobCancellationException names as its natural cause.
package unnamed;

public interface CancellableJob extends kotlinx.coroutines.Job {}
