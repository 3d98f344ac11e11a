/*
 * Emits the first priority signal other than NONE, or NONE if there is none.
 */
package unnamed

class FallbackSelectLambda{
    suspend operator fun invoke(emitter: Emitter, priorities: Array<UiSignal>){
        val selected = priorities.firstOrNull { it != UiSignals.NONE } ?: UiSignals.NONE

        emitter.emit(selected)
    }
}
