package unnamed

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicInteger

class JobCompletionWorker<A>(
    private val jobs: Array<out MutationJob<A>>,
    private val i: Int,
    private val remaining: AtomicInteger,
    private val resultChannel: Channel<EmitEvent>,
) : ActionStep {
    override suspend fun run() {
        try {
            jobs[i].monitor(FlowEmitter(resultChannel, i))
        } finally {
            // Runs even when monitor throws or is cancelled. The last worker to finish closes the
            // channel, which ends the collector's loop.
            if (remaining.decrementAndGet() == 0) {
                resultChannel.close()
            }
        }
    }
}
