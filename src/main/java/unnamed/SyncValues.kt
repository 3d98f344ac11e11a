package unnamed

/** A remote resource of a collection that could not be fetched or read in this run. */
data class ResourceFailure(@JvmField val href: String, @JvmField val etag: String?, @JvmField val type: ErrorCode)

/** A resource as just fetched from the server: present (PresentRemoteObject) or gone. */
interface FreshRemoteObject

object AbsentRemoteObject : FreshRemoteObject

/** A stored sync object as the remote fetch sees it. */
class RemoteIndexEntry(
    val collectionHref: String,
    val kind: ChangeType,
    val href: String,
    val deleted: Boolean,
    val origin: String?,
)

/** The target of an operation holds no item. */
object AbsentTargetState : TargetState {
    override fun toString() = "UNSET"
}

@JvmField
val UNSET: TargetState = AbsentTargetState

typealias RemoteOutcome = FreshRemoteObject
typealias RemoteAbsent = AbsentRemoteObject
typealias RemoteMissing = AbsentRemoteObject
