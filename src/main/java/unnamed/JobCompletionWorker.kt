/*
 * Collects the flow at index i by handing the shared channel and that index to FlowEmitter;
 * whether collection ends normally or throws, the worker that brings remaining to zero closes the
 * channel.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.atomic.AtomicInteger

class JobCompletionWorker<A>(
    private val jobs: Array<out Flow<A>>,
    private val i: Int,
    private val remaining: AtomicInteger,
    private val resultChannel: Channel<IndexedValue<Any?>>,
) : ActionStep {
    override suspend fun run() {
        try {
            jobs[i].collect(FlowEmitter(resultChannel, i))
        } finally {
            if (remaining.decrementAndGet() == 0) {
                resultChannel.close()
            }
        }
    }
}
