/*
 * Syncs selected calendar collections from a remote server into snapshots of items, per-resource
 * failures, deletions and sync tokens. syncAll runs syncCollection once for the event collection
 * and once per task collection. syncCollection gathers known resource keys, asks the client for
 * changes, and loads each listed resource. buildChanges turns each parsed resource into items for
 * single components and for expanded series occurrences. fetchItem and findItem re-read one
 * resource later and find one item in it, matching keys the way buildChanges made them. Series
 * expansion uses window(), which is rebuilt from the clock on each call.
 */
package unnamed

import java.time.Clock
import java.time.ZoneId
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl

class SyncEngine(
    val client: ApiClient,
    val clock: Clock,
    val zone: ZoneId,
    val mode: Int,
) {
    /**
     * Parses the bodies of loaded resources in syncCollection and fetchItem.
     */
    val store = ChangeStore()
    /**
     * Expands recurring events and tasks into occurrences within a window; used by buildChanges
     * and findItem.
     */
    val itemFilter = AccountRepository(11)
    val idFactory = ProtocolUtils(20)

    fun window(): TimeWindow {
        val now = clock.instant()
        // The window runs from a month before now to a year after it. It is rebuilt from
        // the clock on every call, so two expansions of the same resource at different moments can
        // yield different occurrences.
        return TimeWindow(now.minus(DurationConstants.MONTH), now.plus(DurationConstants.YEAR), zone)
    }

    /**
     * Collections are synced one after another, the event collection first and then the tasks in
     * selection order, so a thrown network or protocol error stops the rest.
     */
    suspend fun syncAll(request: SyncPlan): SyncResult {
        val snapshots = buildList {
            add(syncCollection(request, request.selection.events, ComponentType.EVENT))
            addAll(request.selection.tasks.map { syncCollection(request, it, ComponentType.TASK) })
        }
        return SyncResult(snapshots)
    }

    suspend fun syncCollection(
        request: SyncPlan,
        collection: CollectionRef,
        kind: ComponentType,
    ): RemoteCollectionSnapshot {
        // singleOrNull gives null both when nothing matches and when several calendars share the
        // href and component type, so either case fails here.
        val remote = request.calendars.filter { it.href.toString() == collection.href && it.components.contains(kind) }.singleOrNull()
            ?: error("selected collection is not available")
        val objectType = collection.kind
        // Builds the set of resource keys already known locally: linked local paths, live
        // series-occurrence objects, and live objects whose origin prefix before "|" is not "2". A
        // null origin passes that last test. Duplicates collapse in the set.
        val roots = run {
            val locals = request.collectionLinks[collection.href].orEmpty()
            val roots = locals.mapTo(mutableSetOf()) {
                val url = it.toHttpUrl()
                checkUrl(url)
                ResourceKey(url)
            }
            request.objects
                .filter {
                    it.collectionHref == collection.href &&
                        (it.kind == ItemKind.EVENT_SERIES_OCCURRENCE || it.kind == ItemKind.TASK_SERIES_OCCURRENCE) &&
                        !it.deleted
                }
                .forEach {
                    val url = it.href.toHttpUrl()
                    checkUrl(url)
                    roots += ResourceKey(url)
                }
            request.objects
                .filter { it.collectionHref == collection.href && !it.deleted && it.origin?.substringBefore("|") != "2" }
                .forEach {
                    val url = it.href.toHttpUrl()
                    checkUrl(url)
                    roots += ResourceKey(url)
                }
            roots
        }
        // The when stops at its first match, so an event collection never reads tasks.first().
        // When preferExisting is set, no explicit name is sent.
        val explicitName = when (collection) {
            request.selection.events -> request.eventsName
            request.selection.tasks.first() -> request.tasksName
            else -> request.nameByHref[collection.href]
        }?.takeUnless { request.preferExisting }
        val sync = withContext(Dispatchers.IO) { client.sync(remote, roots, explicitName) }
        // Sorting by URL string gives a stable processing order, so items and failures come out in
        // the same order on every run.
        val ordered = sync.fetchHrefs.sortedWith(compareBy { it.source.toString() })
        val items = mutableListOf<RemoteSyncItem>()
        val failed = mutableListOf<ResourceFailure>()
        val observedPaths = mutableSetOf<String>()
        for (entry in ordered) {
            val child = entry.source
            val meta = sync.entries[ResourceKey(child)]
            val expectedEtag = meta?.etag
            try {
                // use closes the response even when parsing or change building throws. The etag
                // from the response wins, and the sync metadata etag is used only when the
                // response has none.
                client.loadRoot(child).use { resource ->
                    val etag = resource.etag ?: expectedEtag
                    val parsed = store.parseCalendar(resource.body)
                    checkCalendar(parsed)
                    // True only for task collections other than the first selected task
                    // collection.
                    val mandatory = objectType == ObjectType.TASKS && collection.href != request.selection.tasks.first().href
                    items += buildChanges(objectType, RemoteMaterialization(collection, child.toString(), etag, parsed, mandatory))
                    observedPaths += child.toString()
                }
            } catch (error: PresentationTooLargeException) {
                failed += ResourceFailure(child.toString(), expectedEtag, SyncErrorCode.RESOURCE_TOO_LARGE)
            } catch (error: ParseException) {
                failed += ResourceFailure(child.toString(), expectedEtag, SyncErrorCode.ICAL_PARSE_FAILED)
            } catch (error: ExpansionLimitException) {
                failed += ResourceFailure(child.toString(), expectedEtag, SyncErrorCode.ICAL_PARSE_FAILED)
            } catch (error: BaseIoException) {
                // These failure types abort the whole collection sync. Any other I/O error only
                // marks this one resource as failed and the loop goes on.
                if (error is NetworkFailure || error is DavException || error is ProtocolFailure || error is HttpFailure || error is ConflictFailure || error is QuotaFailure) throw error
                failed += ResourceFailure(child.toString(), expectedEtag, SyncErrorCode.RESOURCE_FETCH_FAILED)
            }
        }
        // One failed resource makes the snapshot INCOMPLETE. For example, if three resources are
        // fetched and one fails to parse, two paths are observed and the server's completeness is
        // replaced. observedPaths holds only resources that loaded and parsed.
        return RemoteCollectionSnapshot(
            collection,
            if (failed.isEmpty()) sync.completeness else SyncCompleteness.INCOMPLETE,
            items,
            sync.deleted.mapTo(LinkedHashSet()) { it.source.toString() },
            failed,
            sync.proposedSyncToken,
            sync.mode,
            LinkedHashSet(observedPaths),
        )
    }

    /**
     * Single components keep their own conflict policy. Every expanded occurrence gets
     * REMOTE_ONLY_SERIES. All items share the resource's href and etag.
     */
    fun buildChanges(
        type: ObjectType,
        materialization: RemoteMaterialization,
    ): List<RemoteSyncItem> {
        val resource = materialization.resource
        val remoteHref = materialization.remoteHref
        val seriesPolicy = ConflictPolicy.REMOTE_ONLY_SERIES
        return when (type) {
            ObjectType.EVENTS -> {
                val singles = resource.events.filterNot { it.excluded }.map {
                    RemoteSyncItem(
                        Cache(kind = ItemKind.EVENT, uid = it.event.uid),
                        it.policy,
                        materialization.collection,
                        remoteHref,
                        it.event.uid,
                        materialization.etag,
                        ProtocolUtils.hashEvent(it.event),
                        it.event,
                    )
                }
                // Event expansion has no failure check, unlike the task branch below.
                val occurrences = itemFilter.expandEvents(resource, window()).map {
                    RemoteSyncItem(
                        it.key,
                        seriesPolicy,
                        materialization.collection,
                        remoteHref,
                        it.event.uid,
                        materialization.etag,
                        ProtocolUtils.hashEvent(it.event),
                        it.event,
                    )
                }
                singles + occurrences
            }
            ObjectType.TASKS -> {
                val ids = resource.todos.filterNot { it.excluded }.map {
                    // When scopeTaskKeys is set, task keys include the collection, so the same UID
                    // in two task collections gives distinct keys.
                    val eventKey = (if (materialization.scopeTaskKeys) scopedItemKey(materialization.collection, ItemKind.TASK, it.todo.uid) else Cache(ItemKind.TASK, it.todo.uid))
                    RemoteSyncItem(
                        eventKey,
                        it.policy,
                        materialization.collection,
                        remoteHref,
                        it.todo.uid,
                        materialization.etag,
                        ProtocolUtils.hashTask(it.todo),
                        it.todo,
                    )
                }
                val series = itemFilter.expandTasks(resource, window())
                // One failed task series discards the whole resource. syncCollection catches this
                // and records ICAL_PARSE_FAILED.
                if (series.failures.isNotEmpty()) throw ExpansionLimitException()
                val occurrences = series.occurrences.map {
                    RemoteSyncItem(
                        if (materialization.scopeTaskKeys) scopedItemKey(materialization.collection, ItemKind.TASK_SERIES_OCCURRENCE, it.occurrenceId) else it.key,
                        seriesPolicy,
                        materialization.collection,
                        remoteHref,
                        it.todo.uid,
                        materialization.etag,
                        ProtocolUtils.hashTask(it.todo),
                        it.todo,
                    )
                }
                ids + occurrences
            }
        }
    }

    /**
     * Returns AbsentRemoteObject when the item is not in the resource or a RequestException
     * occurs. Otherwise it returns the item with its hash and the response etag.
     */
    suspend fun fetchItem(
        href: String,
        key: Cache,
        uid: String,
        collection: CollectionRef,
    ): Any {
        return try {
            val path = href.toHttpUrl()
            checkUrl(path)
            client.loadRoot(path).use { response ->
                val parsed = store.parseCalendar(response.body)
                checkCalendar(parsed)
                // This return leaves fetchItem from inside the inline use block, and the response
                // is still closed.
                val item = findItem(parsed, key, uid, collection) ?: return AbsentRemoteObject
                val fp = when (item) {
                    is EventData -> ProtocolUtils.hashEvent(item)
                    is TodoData -> ProtocolUtils.hashTask(item)
                    else -> throw UnsupportedTypeException()
                }
                // A present item needs an etag; with none, this throws instead of returning a
                // result.
                val etag = response.etag ?: throw CalDavResponseException(null)
                PresentRemoteObject(key, item, fp, etag)
            }
        } catch (error: RequestException) {
            AbsentRemoteObject
        }
    }

    /**
     * Keys must be built as in buildChanges. singleOrNull returns null when the UID is missing or
     * appears more than once among components not excluded.
     */
    fun findItem(
        parsed: CalendarBundle,
        key: Cache,
        uid: String,
        collection: CollectionRef?,
    ): CalendarItem? = when (key.kind) {
        ItemKind.EVENT -> parsed.events.singleOrNull { !it.excluded && it.event.uid == uid }?.event
        ItemKind.TASK -> parsed.todos.singleOrNull { !it.excluded && it.todo.uid == uid }?.todo
        ItemKind.EVENT_SERIES_OCCURRENCE -> itemFilter.expandEvents(parsed, window()).singleOrNull { it.key == key && it.event.uid == uid }?.event
        ItemKind.TASK_SERIES_OCCURRENCE -> {
            val series = itemFilter.expandTasks(parsed, window())
            if (series.failures.isNotEmpty()) throw ExpansionLimitException()
            series.occurrences.singleOrNull {
                // A scoped key can only be rebuilt with the collection, so it is required here.
                // Unscoped keys use the expansion's own key.
                val occurrenceKey = if (key.hasScope()) {
                    val scope = requireNotNull(collection) { "scoped task occurrence requires its collection" }
                    scopedItemKey(scope, ItemKind.TASK_SERIES_OCCURRENCE, it.occurrenceId)
                } else {
                    it.key
                }
                occurrenceKey == key && it.todo.uid == uid
            }?.todo
        }
    }
}
