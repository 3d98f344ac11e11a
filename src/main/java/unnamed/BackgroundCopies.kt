package unnamed

// Moved out of BackgroundCoroutine.kt, which keeps the setup screen's part (applySetupResult):
// replaceAccount names CalDavSync members of another generation (store, applyAccount) and has no
// caller; collectInvalidations and updateForeground are copies of Room's invalidation tracker and
// WorkManager's foreground updater, which the app runs on the real libraries. This file stays out
// of the build.

import android.content.Context
import de.obbevan.supernotecaldav.state.AppDatabase
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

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

suspend fun FlowCollector<Any?>.collectInvalidations(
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
        tracker.i.g(y7(Ref.ObjectRef<Any?>(), this, tableNames, tableIds))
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
