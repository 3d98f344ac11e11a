/*
 * Tags each emitted value with its channel index, sends it to a shared SendChannel, then yields
 * after every send.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class FlowEmitter<T>(
        private val source: SendChannel<IndexedValue<Any?>>,
        private val channel: Int,
) : FlowCollector<T> {
    override suspend fun emit(t: T) {
        source.send(IndexedValue(channel, t))
        yield()
    }
}
