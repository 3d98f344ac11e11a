// Stands in for WorkManager's WorkerWrapper.Resolution (package-private there), the base StoreHolder (its Failed case) extends.
package unnamed;

public abstract class HolderBase {
}
