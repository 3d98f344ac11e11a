/*
 * Outcome of a bootstrap attempt: either success or bootstrap failure.
 */
package unnamed;

public enum BootstrapResult {
    Success,
    BootstrapFailed,
}
