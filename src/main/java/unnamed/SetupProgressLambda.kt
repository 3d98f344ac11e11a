/*
 * A coroutine body for SetupActivity that follows the latest sync run stored under "primary" and
 * renders each emitted value into the activity's bootstrap UI.
 */
package unnamed

import de.obbevan.supernotecaldav.ui.SetupActivity
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SetupProgressLambda(private val activity: SetupActivity) : suspend (CoroutineScope) -> Unit {
    constructor(activity: SetupActivity, completion: Continuation<*>?, kind: Int) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    /**
     * Forwards to the activity's prefillFromDefaults.
     */
    suspend fun prefill(){
        activity.prefillFromDefaults()
    }

    suspend operator fun invoke(){
        val syncRunDao = activity.appGraph().syncRepository.database.syncRunDao()
        val items = syncRunDao.observeLatestRun("primary")
        // collect suspends until the flow completes or the coroutine is cancelled, so invoke stays
        // active while the run is observed.
        items.collect { activity.bootstrapUi.render(it) }
    }
}
