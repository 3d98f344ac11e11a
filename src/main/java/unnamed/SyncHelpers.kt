/*
 * Turns a sync failure into a category string and a run outcome, and tells the manager to fail the
 * run with that category. The other helpers check a collection selection against discovered
 * collections, gather native row identities for a scope, and keep only pending operations whose
 * href falls in exactly one selected collection of the matching kind.
 */
package unnamed

import java.time.Duration

val timeout: Duration = Duration.ofMinutes(10)

internal suspend fun classifyFailure(
    manager: NoteSyncManager,
    syncRun: SyncRun?,
    e: Throwable,
    source: String,
): RunOutcome {
    // Branches are tried top to bottom, so an exception matching several listed types takes the
    // first; network and server errors carry only a reason code, not source.
    val (category, outcome) = when (e) {
        is AuthenticationException -> {
            "authentication" to AuthenticationRequired(source)
        }
        is NetworkException -> "temporary-network" to NetworkErrorDetail(
            ReasonCode.NETWORK)
        is FailureException -> newFailure("transport-security", source, ReasonCode.CONFIGURATION)
        is UnsafeTransportException -> newFailure("unsafe-transport", source, ReasonCode.CONFIGURATION)
        is UnsafeRedirectException -> newFailure("unsafe-redirect", source, ReasonCode.CONFIGURATION)
        is ProviderContractException -> newFailure("provider-contract", source, ReasonCode.PROVIDER_SCHEMA)
        is BaseIoException -> "caldav-server" to NetworkErrorDetail(ReasonCode.SERVER)
        is SecurityException -> newFailure("provider-permission", source, ReasonCode.PROVIDER_PERMISSION)
        is IllegalArgumentException -> newFailure("configuration", source, ReasonCode.CONFIGURATION)
        is IllegalStateException -> newFailure("runtime-state", source, ReasonCode.UNKNOWN)
        else -> newFailure("runtime-state", source, ReasonCode.UNKNOWN)
    }
    manager.failIfRunning(syncRun, category)
    return outcome
}

/**
 * Rows with equal type, provider id and provider row id collapse into one set entry.
 */
internal suspend fun collectTasks(dao: ScopeDao, scopeId: String): Set<NativeRowIdentity> =
    dao.findByAccount(scopeId)
        .mapTo(mutableSetOf()) {
            NativeRowIdentity(it.type, it.providerId, it.providerRowId)
        }

internal fun validateSelection(selection: SelectedCollections, list: List<DiscoveredCollection>) {
    // Hrefs are compared as exact strings, so "/cal/" does not match "/cal".
    val eventOk = list.any { collection ->
        collection.href.toString() == selection.events.href &&
            collection.components.contains(ComponentType.EVENT)
    }
    require(eventOk) { "selected event collection is unavailable" }
    // An empty task list passes; a failed require throws IllegalArgumentException.
    selection.tasks.forEach { collection ->
        val taskOk = list.any { available ->
            available.href.toString() == collection.href &&
                available.components.contains(ComponentType.TASK)
        }
        require(taskOk) { "selected task collection is unavailable" }
    }
}

/**
 * Operations matching no selected collection are dropped; one matching two makes findCollection
 * throw.
 */
internal fun filterSelected(selection: SelectedCollections, list: List<PendingOperation>): ArrayList<PendingOperation> =
    list.filterTo(ArrayList()) { operation -> findCollection(selection, operation.changeType, operation.href) != null }

internal fun findCollection(
    selection: SelectedCollections,
    changeType: ChangeType,
    href: String,
): CollectionRef? {
    val toCollectionType = SyncValidation.toCollectionType(changeType)
    val matches = selection.getCollections().filterTo(ArrayList()) { collection ->
        collection.kind == toCollectionType && HrefMatcher.matches(href, ensureTrailingSlash(collection.href))
    }
    // A resource may match at most one selected collection
    check(matches.size <= 1) { "resource belongs to ambiguous collections" }
    return matches.firstOrNull()
}

internal fun newFailure(
    category: String,
    detail: String,
    reason: ReasonCode,
): Pair<String, DetailedFailure> = category to DetailedFailure(detail, reason)
