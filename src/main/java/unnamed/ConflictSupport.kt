package unnamed

import de.obbevan.supernotecaldav.state.AppDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.IOException
import java.security.MessageDigest
import java.time.Clock
import java.time.ZoneId

// The names ConflictManager, ConflictResolver and ConflictResolveTask use for the two sides of one
// conflicted object, and the steps that read, compare and resolve them.

typealias EventPayload = CanonicalEvent
typealias TaskPayload = TaskItem
typealias SessionException = IOException
typealias ResolveContext = StateDigest

val CanonicalEvent.title: String get() = summary ?: ""
val TaskItem.title: String get() = summary ?: ""
val CalDavSyncHelper.context: Any? get() = state
val LocalSnapshot.data: CalendarItem? get() = component

// The task collection of a task object: the account's default one or a mapped one.
val SyncObjectEntity.listId: String get() = collectionUrl
val AccountEntity.defaultListId: String get() = taskCollectionUrl
val TaskListMapping.listId: String? get() = collectionUrl
val TaskListMapping.collectionId: String get() = providerListId

suspend fun ConfigFetcher.find(id: String): TaskListRenameConflictEntity? = findById(id)

/** ManualSyncLambda is a suspend () -> Unit written out in Java: invoke(continuation) runs it. */
@Suppress("UNCHECKED_CAST")
suspend operator fun ManualSyncLambda.invoke() = (this as suspend () -> Any?).invoke()

/** The digest a resolution names: the revision of the conflict as it was shown. */
class StateDigest(@JvmField val value: Any?)

/** The remote side changed while a resolution was written; it carries the state found now. */
class StaleStateException(@JvmField val currentRemoteState: RemoteOutcome) : IllegalStateException("remote state changed")

/** The remote side could not be applied locally; nothing was written. */
class ResolutionFailure(message: String) : IllegalStateException(message)

class ConflictStateException(message: String) : IllegalStateException(message)

/** A local item written over the remote resource at href, only over the version shown (If-Match). */
class ReplaceBody(@JvmField val href: String)

/** A local item put where the server holds none (If-None-Match: *). */
enum class PutBody { Empty }

object Secrets {
    /** Overwrites a password held in memory. */
    @JvmStatic
    fun wipe(secret: CharArray) = secret.fill('\u0000')
}

object RemoteStates {
    /** A fetched remote state holds no open resource (its response is closed when read). */
    @JvmStatic
    fun release(state: RemoteOutcome?) = Unit
}

fun release(state: RemoteOutcome?) = RemoteStates.release(state)

object ConflictAnnotations {
    /**
     * The revision of a conflict: a digest of its row and of both sides as they are now. A
     * resolution names it, so one chosen against an older view is refused.
     */
    @JvmStatic
    fun fingerprint(conflict: SyncConflict, remote: RemoteOutcome, local: LocalSnapshot?): String {
        val remoteText = (remote as? PresentRemoteObject)?.let { "${it.key} ${it.etag}" } ?: "absent"
        val localText = when {
            local == null -> "none"
            local.deleted -> "deleted"
            else -> local.semanticHash
        }
        val text = listOf(conflict.id, conflict.remoteHash, conflict.localHash, remoteText, localText).joinToString("\n")
        return MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

fun hashConflict(conflict: SyncConflict, remote: RemoteOutcome, local: LocalSnapshot?) =
    ConflictAnnotations.fingerprint(conflict, remote, local)

/** Reads the tablet's side of a synced object; a missing item reads as deleted. */
class LocalStateReader(private val events: EventStore, private val tasks: LocalRepository, private val clock: Clock) {
    fun read(baseline: SyncObjectEntity): LocalSnapshot = RemoteChangeResolver(events, tasks, clock).resolveFromRemote(baseline)
}

private val EVENT_FIELDS = listOf("summary", "description", "location", "start", "end", "status")
private val TASK_FIELDS = listOf("summary", "description", "start", "due", "status", "completed")

private fun fieldValue(item: CalendarItem, field: String): Any? = when (item) {
    is CanonicalEvent -> when (field) {
        "summary" -> item.summary
        "description" -> item.description
        "location" -> item.location
        "start" -> Utils.temporalParts(item.start)
        "end" -> Utils.temporalParts(item.endExclusive)
        else -> item.status
    }
    is TaskItem -> when (field) {
        "summary" -> item.summary
        "description" -> item.description
        "start" -> item.start
        "due" -> item.due
        "completed" -> item.completed
        else -> item.status
    }
    else -> null
}

/** The fields whose values differ between the sides; "existence" when one side holds no item. */
fun conflictedFields(remote: RemoteOutcome, local: LocalSnapshot): List<String> {
    val remoteItem = (remote as? PresentRemoteObject)?.item
    val localItem = local.component.takeUnless { local.deleted }
    if (remoteItem == null || localItem == null) return listOf("existence")
    return (if (remoteItem is CanonicalEvent) EVENT_FIELDS else TASK_FIELDS)
        .filter { fieldValue(remoteItem, it) != fieldValue(localItem, it) }
}

/** After a resolution both sides hold the baseline's object, or neither holds it. */
fun requireConsistent(baseline: SyncObjectEntity, remote: RemoteOutcome, local: LocalSnapshot) {
    val present = remote as? PresentRemoteObject
    require(local.objectKey == Cache(baseline.type, baseline.objectKey)) { "resolved local item is not ${baseline.id}" }
    require((present == null) == local.deleted) { "resolved sides of ${baseline.id} disagree on existence" }
}

/** The baseline after a resolution: both sides as they are now. */
fun toSyncObject(baseline: SyncObjectEntity, remote: RemoteOutcome, local: LocalSnapshot, resolvedAt: java.time.Instant): SyncObjectEntity {
    val present = remote as? PresentRemoteObject
    return SyncObjectEntity.copy(
        baseline, present?.etag ?: baseline.remoteEtag, local.providerKey, local.providerId,
        present?.key, local.semanticHash, present == null, resolvedAt, 0,
    )
}

val SyncRepository.dispatcher: CoroutineDispatcher get() = Dispatchers.IO

/** Keeps the conflict open with the remote state found now, so it is shown again as it is. */
suspend fun SyncRepository.recordRemoteState(conflict: SyncConflict, state: RemoteOutcome) {
    val present = state as? PresentRemoteObject
    database.conflictDao().upsert(
        ConflictEntity(
            conflict.id, conflict.accountId, conflict.type, conflict.objectKey, conflict.reason,
            conflict.baselineRemoteHash, conflict.baselineLocalHash, present?.key, conflict.localHash,
            present?.etag, conflict.divergentFields, conflict.detectedAt, conflict.resolvedAt,
        ),
    )
}

/** Keep remote over a present remote item: it is written locally over the expected local state. */
fun RemoteChangeResolver.resolveAgainstRemote(baseline: SyncObjectEntity, remote: PresentRemoteObject, local: LocalSnapshot): LocalSnapshot =
    resolve(baseline, remote, local) ?: throw ResolutionFailure("remote item does not fit the baseline")

// The remote side of a conflict, over the client of a CalDavSync(client, clock).

/** The remote resource of a synced object as the server holds it now. */
suspend fun CalDavSync.loadState(baseline: SyncObjectEntity): RemoteOutcome {
    val kind = if (baseline.type == ChangeType.EVENT || baseline.type == ChangeType.EVENT_SERIES_OCCURRENCE) ObjectType.EVENTS else ObjectType.TASKS
    val collection = CollectionRef(baseline.accountId, baseline.collectionUrl, baseline.collectionUrl, kind, null)
    return SyncEngine(client!!, clock!!, ZoneId.systemDefault(), 1)
        .fetchItem(baseline.remoteHref, Cache(baseline.type, baseline.objectKey), baseline.remoteUid, collection) as RemoteOutcome
}

suspend fun CalDavSync.fetchRemoteBody(baseline: SyncObjectEntity): RemoteOutcome = loadState(baseline)

private suspend fun CalDavSync.write(baseline: SyncObjectEntity, local: LocalSnapshot, href: String, precondition: WritePrecondition): RemoteOutcome {
    val item = local.component
    val body = if (item is CanonicalEvent) AccountRepository().serializeEvent(item, clock!!.instant()) else AccountRepository().serializeTodo(item as TaskItem, clock!!.instant())
    try {
        client!!.put(href.toHttpUrl(), body, precondition)
    } catch (changed: ConflictFailure) {
        throw StaleStateException(loadState(baseline))
    } finally {
        body.fill(0)
    }
    return loadState(baseline)
}

/** Keep local over a present remote item: the local item is put over the version shown. */
suspend fun CalDavSync.replaceResource(baseline: SyncObjectEntity, remote: PresentRemoteObject, local: LocalSnapshot, body: ReplaceBody): RemoteOutcome =
    write(baseline, local, body.href, MatchEtag(remote.etag))

/** Keep local where the server holds no item: the local item is put as new. */
suspend fun CalDavSync.putResource(baseline: SyncObjectEntity, local: LocalSnapshot, body: PutBody): RemoteOutcome =
    write(baseline, local, baseline.remoteHref, CreateOnly.INSTANCE)

/** Keep local where the local item is deleted: the version shown is deleted on the server. */
suspend fun CalDavSync.deleteResource(baseline: SyncObjectEntity, remote: PresentRemoteObject, href: String): RemoteOutcome {
    try {
        client!!.delete(href.toHttpUrl(), remote.etag)
    } catch (changed: ConflictFailure) {
        throw StaleStateException(loadState(baseline))
    }
    return AbsentRemoteObject
}
