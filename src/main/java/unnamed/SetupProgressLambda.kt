package unnamed

import de.obbevan.supernotecaldav.ui.SetupActivity

class SetupProgressLambda(private val activity: SetupActivity){
    suspend fun prefill(){
        activity.prefillFromDefaults()
    }

    suspend operator fun invoke(){
        val syncRunDao = activity.appGraph().syncRepository.database.syncRunDao()
        // Re-runs the statement each time the sync_run table changes, so the setup screen follows
        // run progress.
        val items = CoreUtil.observeTables(
            syncRunDao.database,
            arrayOf("sync_run"),
            RoomStatementBlock("primary", syncRunDao, 25)
        )
        // Each emitted value goes straight to bootstrapUi.render.
        FlowUtil.collectWith(
            TransformingFlow(items, 0),
            activity.bootstrapUi::render
        )
    }
}
