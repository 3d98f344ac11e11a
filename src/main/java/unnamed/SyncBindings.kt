package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.time.Instant

/**
 * The collections one account syncs, as stored: its event calendar, its default task list and the
 * tablet task lists mapped to collections of their own.
 */
class SyncBindings(private val database: AppDatabase) {
    suspend fun loadBindings(account: AccountEntity): SelectedCollections {
        val events = CollectionRef(account.id, account.eventCollectionUrl, account.eventCollectionName, ObjectType.EVENTS, null)
        val mapped = database.taskListMappingDao().findByAccount(account.id)
            .filter { it.state == TaskListState.ACTIVE }
            .map { CollectionRef(account.id, it.collectionUrl, it.displayName, ObjectType.TASKS, it.providerListId) }
        // With further lists every task collection names its tablet list, the default one too.
        val defaultList = if (mapped.isEmpty()) null else TaskListConfig.DEFAULT.taskListId
        val tasks = CollectionRef(account.id, account.taskCollectionUrl, account.taskCollectionName, ObjectType.TASKS, defaultList)
        return SelectedCollections(events, listOf(tasks) + mapped)
    }

    /** The account's stored sync objects, as the remote fetch needs them. */
    suspend fun loadRemoteIndex(account: AccountEntity, bindings: SelectedCollections): List<RemoteIndexEntry> =
        database.baselineDao().findByAccount(account.id)
            .filter { row -> bindings.getCollections().any { it.href == row.collectionUrl } && row.remoteHref != null }
            .map { RemoteIndexEntry(it.collectionUrl, it.type, it.remoteHref, it.tombstoned, null) }

    fun collectionRefs(bindings: SelectedCollections): List<CollectionRef> = bindings.getCollections()
}

object SyncQueries {
    /** The stored sync token of each bound collection, by href. */
    suspend fun loadCollectionStates(database: AppDatabase, accountId: String, bindings: SelectedCollections): Map<String, String?> {
        val account = checkNotNull(database.accountDao().findById(accountId))
        val tokens = LinkedHashMap<String, String?>()
        tokens[bindings.events.href] = account.eventSyncToken
        tokens[bindings.tasks.first().href] = account.taskSyncToken
        for (mapping in database.taskListMappingDao().findByAccount(accountId)) {
            if (bindings.tasks.any { it.href == mapping.collectionUrl }) tokens[mapping.collectionUrl] = mapping.syncToken
        }
        return tokens
    }

    /** Per collection href, the resources whose failed fetch is due for another try. */
    suspend fun loadRecentChanges(database: AppDatabase, accountId: String, now: Instant, bindings: SelectedCollections): Map<String, Set<String>> {
        val hrefs = bindings.getCollections().mapTo(HashSet()) { it.href }
        return database.failureDao().findByAccount(accountId)
            .filter { it.collectionUrl in hrefs && !it.nextRetryAt.isAfter(now) }
            .groupBy({ it.collectionUrl }, { it.remoteHref })
            .mapValues { it.value.toSet() }
    }

    /** The tablet items set aside from sync (quarantined), by provider id. */
    suspend fun loadExcludedIds(database: AppDatabase, accountId: String): Set<String> =
        database.exclusionDao().findByAccount(accountId).mapTo(LinkedHashSet()) { it.providerId }
}
