/*
 * Combines the latest value of every source flow. Each source is collected in its own coroutine
 * into one shared channel, and the loop here keeps the newest value per index. It calls the
 * combiner once every source has produced at least one value. The last worker to end closes the
 * channel, which ends the loop.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import unnamed.SharedUtils.UNINITIALIZED_MARKER

class SourceMergeCollector<T>(
    private val sources: Array<out Flow<T>>,
    private val merger: ValueSupplier,
    private val combiner: Combiner,
    private val emitter: Emitter
) {
    suspend fun collect(scope: CoroutineScope) {
        val n = sources.size
        if (n == 0) return
        val results = arrayOfNulls<Any?>(n)
        // The marker separates "no value yet" from a real null value.
        results.fill(UNINITIALIZED_MARKER)
        val channel = Channel<IndexedValue<Any?>>(n)
        val remaining = AtomicInteger(n)
        repeat(n) { i ->
            scope.launch {
                JobCompletionWorker(sources, i, remaining, channel).run()
            }
        }
        val visited = ByteArray(n)
        var pending = n
        // Stamping visited with the round's generation avoids clearing the array each round.
        var generation: Byte = 0
        while (true) {
            ++generation
            var event: IndexedValue<Any?>? = channel.receiveCatching().getOrNull() ?: break
            // Drain what is already queued, but stop once a source repeats within this round.
            do {
                val index = event!!.index
                val previous = results[index]
                results[index] = event.value
                if (previous === UNINITIALIZED_MARKER) --pending
                // A repeated source ends the round after its newer value is stored: with A0, B0,
                // A1 queued, the combiner sees A1 and B0.
                if (visited[index] == generation) break
                visited[index] = generation
                event = channel.tryReceive().getOrNull()
            } while (event != null)
            if (pending == 0) {
                // With a supplied buffer the combiner receives a copy that this loop never writes;
                // otherwise it gets the live results array.
                val buf = merger.get() as Array<Any?>?
                if (buf == null)
                    combiner(emitter, results)
                else {
                    results.copyInto(buf)
                    combiner(emitter, buf)
                }
            }
        }
    }
}
