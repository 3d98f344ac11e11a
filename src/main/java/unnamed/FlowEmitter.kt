package unnamed

import kotlinx.coroutines.yield

class FlowEmitter<T>(
        private val source: FlowSource,
        private val channel: Int,
) : Emitter<T> {
    override suspend fun emit(t: T) {
        source.send(EmitEvent(channel, t))
        // Suspends briefly after each send so other coroutines can run.
        yield()
    }
}
