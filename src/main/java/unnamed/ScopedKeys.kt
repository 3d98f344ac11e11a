package unnamed

import java.security.MessageDigest

/** The key of [uid] within the task collection [collection]. */
fun scopedItemKey(collection: CollectionRef, kind: ChangeType, uid: String): Cache {
    val digest = MessageDigest.getInstance("SHA-256").digest(collection.href.toByteArray())
    val scope = digest.take(8).joinToString("") { "%02x".format(it) }
    return Cache(kind, "$SCOPE_PREFIX$scope:$uid")
}
