/*
 * A Scheduled item that also produces a value through get.
 */
package unnamed;

public interface ValueSupplier extends Scheduled {
    Object get();
}
