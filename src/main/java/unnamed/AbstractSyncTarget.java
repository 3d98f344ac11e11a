/*
 * Abstract base with no members that declares both SyncTarget and SyncEndpoint at once.
 */
package unnamed;

public abstract class AbstractSyncTarget implements SyncTarget, SyncEndpoint {}
