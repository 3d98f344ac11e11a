// Stands in for the kotlinx Job that JobCancellationException's constructor takes.
package unnamed;

public interface TimeoutJob extends CancellableJob {}
