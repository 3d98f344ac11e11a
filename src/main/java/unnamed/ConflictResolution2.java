/*
 * Three outcomes of resolving a conflict: resolved, still conflicted, or already resolved.
 */
package unnamed;

public enum ConflictResolution2 {
    RESOLVED,
    STILL_CONFLICTED,
    ALREADY_RESOLVED
}
