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

suspend fun CalDavSync.replaceAccount(
    account: AccountEntity,
    previous: AccountEntity,
    password: CharArray?,
) {
    val current = try {
        (store as AppDatabase).accountDao().findById(account.id)
    } catch (ex: RuntimeException) {
        null
    }
    // Apply only when the stored row already equals the new account and differs from the previous
    // one; a failed lookup gives null and skips everything.
    if (
        current == account
        && current != previous
    ) {
        // The password is saved before the account is applied; a null password leaves the stored
        // password untouched.
        if (password != null) {
            try {
                (credentials as CredentialStore).savePassword(account.id, password)
            } catch (ex: RuntimeException) {
            }
        }
        applyAccount(account)
    }
}

suspend fun CoroutineScope.runTransactionBlock(
    database: h90,
    continuation: CancellableContinuation<Any?>,
    block: suspend CoroutineScope.() -> Any?,
) {
    val dispatcher = coroutineContext[ContinuationInterceptor]!!
    val context = dispatcher + bn0(dispatcher)
    val transactionContext = context + jm0(context, database.i)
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
        // Cleared in finally so the password is wiped even when discovery throws.
        password.fill('\u0000')
    }
    bootstrapUi.setBusy(false, null)
    when (result) {
        is CollectionsFound -> {
            // Reset both groups and their lists first so a repeated discovery does not duplicate
            // options.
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

suspend fun kk.collectInvalidations(
    tracker: rn0,
    tableIds: IntArray,
    tableNames: Array<String>,
): Nothing {
    val states = tracker.h
    // Register one more observer for each table.
    states.a.lock()
    val needsSync = try {
        var added = false
        for (tableId in tableIds) {
            // Post-increment compares the old count: going from 0 to 1 adds the first observer of
            // that table.
            if (states.b[tableId]++ == 0L) {
                states.d = true
                added = true
            }
        }
        added || states.d || states.f
    } finally {
        states.a.unlock()
    }
    if (needsSync) {
        withContext(e0.n(tracker.a, false), oa(tracker, null, 7))
    }
    try {
        tracker.i.g(y7(m60(), this, tableNames, tableIds))
    } finally {
        // Release the observer registration again.
        states.a.lock()
        try {
            for (tableId in tableIds) {
                // An old count of 1 means the last observer of that table is gone.
                if (states.b[tableId]-- == 1L) {
                    states.d = true
                }
            }
        } finally {
            states.a.unlock()
        }
    }
}

suspend fun updateForeground(
    worker: ht,
    workSpec: jr0,
    updater: tq0,
    context: Context,
): Any? {
    val workName = workSpec.c
    // A missing ForegroundInfo fails with IllegalStateException.
    val foregroundInfo = gs0.a(worker.a(), worker)
        ?: error(
            "Worker was marked important ($workName) " +
                "but did not provide ForegroundInfo",
        )
    ku.d().a(
        rq0.a,
        "Updating notification for $workName",
    )
    val future = zo0.n(
        at(
            updater.a.a,
            sq0(updater, worker.b.a, foregroundInfo, context),
            0,
        ),
    )
    // Wait for the notification update without blocking.
    val state = future.c
    // An already finished future returns directly without suspending.
    if (state.isDone()) {
        try {
            return y.f(future)
        } catch (ex: ExecutionException) {
            // Rethrow the underlying failure instead of the ExecutionException wrapper.
            throw ex.cause!!
        }
    }
    return suspendCancellableCoroutine { continuation ->
        state.a(bg(future, continuation, 6), xg.INSTANCE)
        continuation.invokeOnCancellation(ct(future))
    }
}
