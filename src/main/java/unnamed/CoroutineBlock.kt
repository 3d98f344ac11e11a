package unnamed

import kotlin.coroutines.Continuation
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope

/** Launches one of ConflictCoroutine's bodies (picked by kind) on the captured value. */
class CoroutineBlock(
    private val captured: Any?,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConflictCoroutine(kind, captured).invoke(null)
    }
}
