package unnamed

import java.time.Clock
import java.time.Instant

/** The item one operation works on: its key and policy, collection, resource href and UID. */
data class TargetRef(
    val key: Cache,
    val policy: ConflictPolicy,
    val collection: CollectionRef,
    val href: String,
    val uid: String,
)

/** What CalendarSyncer resolved for the tablet side of an item. */
data class ResolvedFields(val localRef: String?, val sequence: Long?, val fingerprint: String?)

/**
 * Everything one operation of a CalendarSyncer run needs about its item: the target, the tablet
 * side as resolved, the three observations (stored sync object, remote item, local record), what
 * the operation writes with (services) and the tablet copy (snapshot).
 */
class SyncContext(
    val syncer: CalendarSyncer,
    val target: TargetRef,
    val resolved: ResolvedFields,
    val observations: DescriptorObservations,
) {
    val key: Cache get() = target.key
    val id: Cache get() = target.key
    val policy: ConflictPolicy get() = target.policy
    val collection: CollectionRef get() = target.collection
    val href: String get() = target.href
    val url: String get() = target.href
    val uid: String get() = target.uid
    val localRef: String? get() = resolved.localRef
    val sequence: Long? get() = resolved.sequence
    val fingerprint: String? get() = resolved.fingerprint
    val syncObject: SyncObjectEntity? get() = observations.baseline
    val remoteItem: RemoteSyncItem? get() = observations.remote
    val record: LocalEntry? get() = observations.local
    val services: OperationServices get() = OperationServices(syncer.config)
    val snapshot: ItemSnapshot get() = ItemSnapshot(this)
    /** The merge options of the iCalendar writer (none are set). */
    val label: Int get() = 0

    companion object {
        /** The server copy of the item, fetched now: a PresentRemoteObject or AbsentRemoteObject. */
        suspend fun fetchRemote(context: SyncContext): Any {
            val config = context.syncer.config
            return SyncEngine(config.api, config.time.clock, config.time.zone, 0)
                .fetchItem(context.href, context.key, context.uid, context.collection)
        }
    }
}

/** What an operation writes with: the run's clock, the tablet's calendar, CalDAV and the iCalendar writers. */
class OperationServices(config: CalendarSyncConfig) {
    val clock: Clock = config.time.clock
    val eventRepository: CalendarEventRepository = config.repositories.events
    val webDav: ApiClient = config.api
    val calendarSerializer = AccountRepository()
    val calendarWriter = CalendarMerger(calendarSerializer, clock)
}

/**
 * Writes the tablet's version of an item over the server's resource. The resource is rewritten
 * from the item (its other components and properties are not kept).
 */
class CalendarMerger(private val serializer: AccountRepository, private val clock: Clock) {
    fun parse(body: ByteArray): CalendarBundle? = CalendarParser().parseCalendar(body)

    fun writeEvent(@Suppress("UNUSED_PARAMETER") calendar: CalendarBundle, @Suppress("UNUSED_PARAMETER") options: Any?, event: EventData): ByteArray =
        serializer.serializeEvent(event, clock.instant())

    fun writeTodo(@Suppress("UNUSED_PARAMETER") calendar: CalendarBundle, @Suppress("UNUSED_PARAMETER") options: Any?, todo: TodoData): ByteArray =
        serializer.serializeTodo(todo, clock.instant())
}

/** The tablet side of one operation's item: read it, and the references and task store to write it with. */
class ItemSnapshot(private val context: SyncContext) {
    private val config = context.syncer.config
    private val events = context.key.kind == ChangeType.EVENT || context.key.kind == ChangeType.EVENT_SERIES_OCCURRENCE
    val store = Store(config.repositories.gatewayFor(context.collection))

    private fun reference(template: CalendarItem?) = referenceFor(
        context.key, context.localRef ?: localRefFor(context.key, context.uid), context.uid, context.policy,
    ).let { LocalReference(it.reference, it.providerKey, it.uid, it.mode, it.idKind, template) }

    /** The tablet copy as it is now (null when there is none). */
    fun load() = if (events) config.repositories.events.getEvent(reference(null)) else store.gateway.get(reference(null))

    fun buildVt(event: EventData?): LocalReference = reference(event)

    fun buildVtTodo(todo: TodoData?): LocalReference = reference(todo)
}

/** The task list an operation writes a task into. */
class Store(val gateway: LocalRepository) {
    fun cancelTodo(target: LocalReference, at: Instant, expected: LocalSnapshot?): LocalSnapshot? = gateway.delete(target, at, expected)

    fun upsertTodo(request: WriteRequest, expected: LocalSnapshot?): LocalSnapshot? =
        if (expected == null) gateway.create(request) else gateway.update(request, expected)
}

/** An item to write to the tablet (its reference, content and time). */
typealias CalendarItemBuilder = WriteRequest

/** An iCalendar the writer rejects (ical4j's validation failure). */
typealias ValidationException = net.fortuna.ical4j.validate.ValidationException
