/*
 * Runs a suspend block inside a coroutine context built from the caller's dispatcher plus two
 * transaction elements, and resumes a given continuation with the block's result. Also asks the
 * setup controller for the account's calendar collections using the entered credentials, zeroes
 * the password array afterwards, and updates the setup screen according to which of three result
 * kinds comes back.
 */
package unnamed

import android.content.Context
import android.view.View
import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.SetupActivity
import java.util.concurrent.ExecutionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import androidx.room.RoomDatabase

suspend fun CoroutineScope.runTransactionBlock(
    database: RoomDatabase,
    continuation: CancellableContinuation<Any?>,
    block: suspend CoroutineScope.() -> Any?,
) {
    // Fails with a NullPointerException if the calling context has no interceptor, since the
    // transaction context is built on top of it.
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val context = dispatcher + TransactionElement(dispatcher)
    // The thread-local element receives the already-extended context together with the database's
    // suspendingTransactionId.
    val transactionContext = context + ThreadLocalContextElement(context, database.suspendingTransactionId)
    // If the block throws, withContext rethrows it here and the continuation is not resumed.
    continuation.resume(withContext(transactionContext, block))
}

suspend fun SetupActivity.applySetupResult(
    serverUrl: String,
    username: String,
    password: CharArray,
) {
    val result = try {
        services().setupController.listCalendars(
            serverUrl,
            username,
            password,
        )
    } finally {
        // The finally clause wipes the password characters whether listCalendars returns or
        // throws.
        password.fill('\u0000')
    }
    bootstrapUi.setBusy(false, null)
    when (result) {
        is CollectionsFound -> {
            // Views and lookup collections are emptied before being refilled, so running setup
            // again does not duplicate options.
            eventGroup.removeAllViews()
            taskGroup.removeAllViews()
            eventCollections.clear()
            taskCollections.clear()
            for (collection in result.events) {
                addCollectionOption(this, eventGroup, eventCollections, collection)
            }
            for (collection in result.tasks) {
                addCollectionOption(this, taskGroup, taskCollections, collection)
            }
            collectionContainer.visibility = View.VISIBLE
            // With no accountDefaults the URL passed is null.
            selectCollection(eventGroup, eventCollections, accountDefaults?.eventCollectionUrl)
            selectCollection(taskGroup, taskCollections, accountDefaults?.taskCollectionUrl)
            bootstrapUi.showCollections()
            message.setText(2131296320)
        }

        SetupRejected -> {
            message.setText(2131296345)
        }

        SetupFailed -> {
            message.setText(2131296349)
        }
    }
}
