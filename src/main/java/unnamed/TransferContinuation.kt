/*
 * Finds the sync object's existing dynamic task and returns ConflictManager.loadConflictView's
 * result for it.
 */
package unnamed

internal suspend fun transferConflict(
    manager: ConflictManager,
    conflict: SyncConflict,
    syncObject: SyncObject,
    client: ApiClient
): Any? {
    val existing = manager.findDynamicTask(syncObject)
    return ConflictManager.loadConflictView(manager, conflict, syncObject, client, existing)
}
