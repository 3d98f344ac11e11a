package unnamed

/** ConflictCoroutine body 2's captured value: the body runs its operation. */
interface OperationHolder {
    val operation: Operation

    fun interface Operation {
        suspend fun perform(): Any?
    }
}
