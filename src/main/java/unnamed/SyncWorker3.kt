/*
 * Carries out one planned sync operation for a calendar item, on the local store when kind is 0
 * and against the CalDAV server otherwise. On the local side, process re-checks local state and
 * then requires the fetched remote object's built state to equal the operation's expected hash
 * before it cancels or upserts anything. On the remote side, the direction picks one of three
 * actions: a create-only upload of the local record, a merge into the fetched remote payload
 * followed by an etag-conditioned upload, or a delete by etag. Both uploads first pass
 * resolveRecord's check that the local record is still the one the operation was planned from.
 * Each uploaded byte array is zero-filled after its PUT returns or fails.
 */
package unnamed

import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Kind chooses the local or remote side, direction chooses the action, and config supplies the
 * hashes and etag the operation was planned against.
 */
class SyncWorker3(
    private val context: SyncContext,
    private val direction: OperationType,
    private val config: PendingOperation,
    private val kind: Int,
) {

    /**
     * Reports the current state of the side this worker acts on. Kind 0 reads the local snapshot
     * and applies the same BIDIRECTIONAL staleness check as process; any other kind fetches the
     * remote object.
     */
    suspend fun targetState(): Any {
        val d = context
        when (kind) {
            0 -> {
                val wt1 = d.snapshot.load()
                val a1 = d.id
                val wi = CalendarSyncer.localTargetState(wt1, a1)
                // Under BIDIRECTIONAL the local state must match either the local state already
                // recorded in the sync object or the operation's target state; matching neither means
                // the local item moved on, so the operation is stale.
                if (d.policy == ConflictPolicy.BIDIRECTIONAL) {
                    val i = d.syncObject
                    // A missing sync object or baseline hash becomes UNSET, so a local state of
                    // UNSET then counts as matching the baseline.
                    val o: Any = if (i != null && i.baselineLocalHash != null) {
                        PresentTargetState(i.baselineLocalHash, d.id.uid)
                    } else {
                        UNSET
                    }
                    if (wi != o) {
                        val h = config.targetState
                        // If config.targetState is null, the comparison is against UNSET. A local
                        // state that equals neither the baseline nor this value is rejected.
                        if (wi != (if (h != null) PresentTargetState(h, a1.uid) else UNSET)) {
                            throw ConflictException()
                        }
                    }
                }
                return wi
            }

            else -> {
                // Parse, response and transport failures are all rethrown as RemoteOnlyException,
                // so callers handle one type for remote-side failures.
                try {
                    return CalendarSyncer.remoteTargetState(SyncContext.fetchRemote(d), d.id)
                } catch (e: ParseException) {
                    throw RemoteOnlyException(e)
                } catch (e: ResponseException) {
                    throw RemoteOnlyException(e)
                } catch (e: TransportException) {
                    throw RemoteOnlyException(e)
                }
            }
        }
    }

    suspend fun process() {
        when (kind) {
            0 -> {
                val c = config
                val m = context.services
                val a = context.id
                val l = context.snapshot

                // This snapshot is loaded once and later passed as current to whichever cancel or
                // upsert call runs.
                val current = l.load()

                val k = CalendarSyncer.localTargetState(current, a)

                if (context.policy == ConflictPolicy.BIDIRECTIONAL) {
                    val i = context.syncObject
                    val m: Any = if (i != null && i.baselineLocalHash != null) {
                        PresentTargetState(i.baselineLocalHash, context.id.uid)
                    } else {
                        UNSET
                    }
                    if (k != m) {
                        val j = c.targetState
                        val n: Any = if (j != null) {
                            PresentTargetState(j, a.uid)
                        } else {
                            UNSET
                        }
                        if (k != n) {
                            throw ConflictException()
                        }
                    }
                }

                // The remote check runs before any local write, so a remote change since planning
                // aborts with ConflictException and leaves the local store untouched.
                val zl1 = SyncContext.fetchRemote(context)
                if (CalendarSyncer.buildState(zl1, a) != c.expectedHash) {
                    throw ConflictException()
                }

                // Because this test comes after the hash check, a remote tombstone is applied
                // locally only while the remote still matches the expected hash. The items are
                // built with buildVt or buildVtTodo given null instead of remote data.
                if (direction == OperationType.REMOTE_TO_LOCAL_TOMBSTONE) {
                    val g = m.clock
                    // kinds 0 and 2 live in the event repository, kinds 1 and 3 in the todo store
                    when (a.kind.ordinal) {
                        0, 2 -> m.eventRepository.cancelEvent(l.buildVt(null), g.instant(), current)
                        1, 3 -> (l.store as Store).cancelTodo(l.buildVtTodo(null), g.instant(), current)
                        else -> throw NoWhenBranchMatchedException()
                    }
                    return
                }

                // For any other direction, the remote object must be present. An absent one is
                // treated as a conflict.
                val h = zl1 as? PresentRemoteObject
                if (h == null) {
                    throw ConflictException()
                }

                val d = h.item

                when (d) {
                    is EventData -> {
                        m.eventRepository.upsertEvent(
                            CalendarItemBuilder(
                                l.buildVt(d),
                                d,
                                Objects.requireNonNull(m.clock.instant())
                            ), current
                        )
                    }

                    is TodoData -> {
                        (l.store as Store).upsertTodo(
                            CalendarItemBuilder(
                                l.buildVtTodo(d),
                                d,
                                Objects.requireNonNull(m.clock.instant())
                            ), current
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                // Ordinals 3, 4 and 5 select push, download and delete. Any other direction,
                // including the local ones, throws IllegalStateException.
                when (direction.ordinal) {
                    3 -> push()
                    4 -> download()
                    5 -> {
                        val c1 = context.services.webDav
                        val ap = HttpUrlBuilder()
                        ap.addProperty(null, context.url)
                        val u = ap.build()
                        checkUrl(u)
                        // Delete needs the recorded etag. requireNotNull throws
                        // IllegalArgumentException before any request is made if it is null.
                        val i = requireNotNull(config.etag)
                        withContext(Dispatchers.IO) {
                            c1.delete(u, i)
                        }
                    }

                    else -> error("local operation cannot target CalDAV")
                }
            }
        }
    }

    fun resolveRecord(): CalendarItem {
        val wt1 = context.snapshot.load()
        // A record without a component fails here with IllegalArgumentException, before the
        // deleted and hash checks run.
        val d = requireNotNull(wt1.component)
        // The local record must be live and still carry the hash the operation started from; otherwise
        // this throws IllegalArgumentException instead of uploading a changed item.
        require(!wt1.deleted && wt1.semanticHash == config.sourceHash)
        return d
    }

    fun transform(bytes: ByteArray, j: CalendarItem): ByteArray {
        val d = context
        val e = d.label
        val m = d.services
        try {
            val v = m.calendarWriter.parse(bytes)!!
            if (j is EventData) {
                return m.calendarWriter.writeEvent(v, ColumnIndex(e, null), j)
            } else if (j is TodoData) {
                return m.calendarWriter.writeTodo(v, ColumnIndex(e, null), j)
            } else {
                throw UnsupportedTypeException()
            }
        } catch (ex: ParseException) {
            throw RemoteOnlyException(ex)
        } catch (ex: ValidationException) {
            throw RemoteOnlyException(ex)
        }
    }

    /**
     * Uploads the local record merged into the current server copy. The etag and local record are
     * both checked before the GET.
     */
    suspend fun download() {
        val d = context
        val d1 = d.url
        val m = d.services
        val e2 = requireNotNull(config.etag)
        val f = resolveRecord()

        val ap = HttpUrlBuilder()
        ap.addProperty(null, d1)
        val u = ap.build()
        checkUrl(u)
        // use closes the loaded resource after the upload, including when the etag check, merge or
        // PUT throws.
        m.webDav.loadRoot(u).use { cf1 ->
            if (cf1.etag != e2) {
                throw EtagMismatchException()
            }
            val h = transform(cf1.body, f)
            // the merged payload is wiped once the upload is done
            try {
                val ap2 = HttpUrlBuilder()
                ap2.addProperty(null, d1)
                val u2 = ap2.build()
                checkUrl(u2)
                // The PUT carries the same etag that the fetched copy was checked against.
                m.webDav.put(u2, h, EtagCondition(e2))
            } finally {
                wipe(h)
            }
        }
    }

    /**
     * Uploads a freshly serialized local record, stamped with the clock's current instant. It uses
     * the CreateOnly write condition instead of an etag.
     */
    suspend fun push() {
        val d = context
        val m = d.services
        val k = resolveRecord()
        val e: ByteArray
        val l1 = m.clock
        val instant = l1.instant()
        if (k is EventData) {
            e = m.calendarSerializer.serializeEvent(k, instant)
        } else if (k is TodoData) {
            e = m.calendarSerializer.serializeTodo(k, instant)
        } else {
            throw NoWhenBranchMatchedException()
        }
        // the serialized payload is wiped once the upload is done
        try {
            val ap = HttpUrlBuilder()
            ap.addProperty(null, d.url)
            val u = ap.build()
            checkUrl(u)
            m.webDav.put(u, e, CreateOnly.INSTANCE)
        } finally {
            wipe(e)
        }
    }
}

/**
 * Another name by which SyncWorker3 is referred to.
 */
typealias MutationStep = SyncWorker3

// Other names this file uses for the CalDAV client's failures and write precondition.
typealias ResponseException = BaseIoException
typealias TransportException = NetworkFailure
typealias EtagCondition = MatchEtag

/** The fetched resource changed on the server since its etag was recorded. */
typealias EtagMismatchException = PreconditionFailedException

/** Overwrites an item's bytes once they are uploaded. */
private fun wipe(bytes: ByteArray) = bytes.fill(0)
