/*
 * Builds the sync status for one account from its latest and previous sync runs, its conflicts,
 * its per-collection object counts and a pending count. Event and task totals are summed from the
 * object counts. The run to report is chosen by the latest run's status. Stored error hashes are
 * matched against known category keys. The result is a ReadyState wrapping a StatusSnapshot, or
 * StatusUnavailable when the account is not READY or lacks a collection URL.
 */
package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Returns 0 when nothing matches; e.g. entries (url, EVENT, 3), (url, EVENT_SERIES_OCCURRENCE, 2)
 * and (other, EVENT, 5) give 5 for url with both event types.
 */
internal fun List<SyncObjectCount>.sumCountForCategories(
    listId: String,
    vararg categories: ChangeType
): Int {
    return filter { it.collectionName == listId && it.changeType in categories }
        .sumOf { it.count }
}

internal suspend fun collectSyncReport(
    input: Account,
    v: CalDavSyncEngine,
    latestRun: SyncRun?,
    previousRun: SyncRun?,
    conflicts: List<SyncConflict>,
    objectCounts: List<SyncObjectCount>,
    pendingCount: Int
): Any {
    val storeService = v.store as AppDatabase

    val openConflicts = filterUnresolvedConflicts(storeService, conflicts)
    // Pending changes supplied by the caller count as conflicts too, so 2 open conflicts and 3
    // pending give 4 + 1 = 5 only if stated; here 2 + 3 = 5.
    val conflictCount = openConflicts.size + pendingCount

    val eventsAffected = objectCounts.sumCountForCategories(
        input.eventCollectionUrl,
        ChangeType.EVENT,
        ChangeType.EVENT_SERIES_OCCURRENCE
    )
    val tasksAffected = objectCounts.sumCountForCategories(
        input.taskCollectionUrl,
        ChangeType.TASK,
        ChangeType.TASK_SERIES_OCCURRENCE
    )

    // These checks run after the counts are computed, so any missing precondition discards that
    // work and reports StatusUnavailable.
    if (input.state != AccountState.READY) return StatusUnavailable
    val eventCollection = input.eventCollectionUrl ?: return StatusUnavailable
    val taskCollection = input.taskCollectionUrl ?: return StatusUnavailable

    // Prefer the latest run once it has finished; otherwise fall back to the previous run.
    val priorityRun = if (latestRun?.status == SyncStatus2.SUCCEEDED ||
        latestRun?.status == SyncStatus2.PARTIAL_FAILURE) {
        latestRun
    } else null

    val selected = priorityRun ?: previousRun

    val createdLocal = LocalRunVisit.of(selected, { it.createdLocally }, { it.createdRemotely })
    val updatedLocal = LocalRunVisit.of(selected, { it.updatedLocally }, { it.updatedRemotely })
    val deletedLocal = LocalRunVisit.of(selected, { it.deletedLocally }, { it.deletedRemotely })
    // With no selected run, processed and failed both default to 0.
    val processed = selected?.processed ?: 0
    val failed = selected?.failed ?: 0
    // The phase is reported only while the latest run is RUNNING, but progress figures come from
    // the latest run whatever its status.
    val phaseName = latestRun?.takeIf { it.status == SyncStatus2.RUNNING }?.phase?.name
    val progress = latestRun?.progress ?: 0
    val progressTotal = latestRun?.progressTotal ?: 0

    // True only when the account must re-authenticate.
    val entries = input.authenticationStatus == AuthType.REAUTHENTICATION_REQUIRED

    // A category is derived only for a latest run that did not succeed and has stored hashes;
    // otherwise it stays null.
    val errorCategory = if (latestRun != null &&
        latestRun.status != SyncStatus2.SUCCEEDED &&
        latestRun.errorCategoryHashes.isNotEmpty()) {
        val runsWithErrors = latestRun.errorCategoryHashes
        // Stored error categories are SHA-256 hashes of "category\u0000<key>" in hex.
        mapOf(
            ErrorCategory.NETWORK to setOf("temporary-network"),
            ErrorCategory.SERVER to setOf("caldav-server", "isolated-resource", "bootstrap-incomplete"),
            ErrorCategory.PROVIDER_SCHEMA to setOf("provider-schema", "provider-contract"),
            ErrorCategory.PROVIDER_PERMISSION to setOf("provider-permission"),
            ErrorCategory.CONFIGURATION to setOf("configuration", "transport-security", "unsafe-transport",
                "unsafe-redirect"),
            ErrorCategory.UNKNOWN to setOf("runtime-state")
        ).entries.firstOrNull { (_, keys) ->
            keys.any { key ->
                val digest = MessageDigest.getInstance("SHA-256")
                // Categories are tried in map order and the first one with any matching key wins,
                // so NETWORK is checked before SERVER; when no key matches, UNKNOWN is used.
                val joined = listOf("category", key).joinToString("\u0000")
                val hash = digest.digest(joined.toByteArray(StandardCharsets.UTF_8))
                // Each byte becomes two lowercase hex digits, which must match the stored text
                // exactly for the membership test to succeed.
                hash.joinToString("") { "%02x".format(it) } in runsWithErrors
            }
        }?.key ?: ErrorCategory.UNKNOWN
    } else null

    // Arguments are positional: the start time comes from the latest run, but the finish time
    // comes from the previous run.
    val snapshot = StatusSnapshot(
        input.displayName,
        eventCollection,
        taskCollection,
        eventsAffected,
        tasksAffected,
        latestRun?.startedAt,
        previousRun?.finishedAt,
        createdLocal,
        updatedLocal,
        deletedLocal,
        processed,
        failed,
        conflictCount,
        phaseName,
        progress,
        progressTotal,
        entries,
        errorCategory
    )

    return ReadyState(snapshot)
}
