package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import de.obbevan.supernotecaldav.R
import androidx.room.withTransaction
import de.obbevan.supernotecaldav.state.AppDatabase
import de.obbevan.supernotecaldav.ui.SetupActivity
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.Unit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// The setup screen's names for its helpers: SetupActivity's setupController is the form
// controller (bootstrapUi), its views bundle is the progress row, and a chosen calendar is a
// CalendarRef from AccountSetup.listCalendars.

typealias BootstrapUi = SetupFormController
typealias ProgressRow = SetupViews
typealias RadioOptions = RadioOptionsState
typealias CalendarMapping = CalendarRef
typealias zg = CalendarRef
typealias SetupRepository = AccountSetup
typealias SetupState = SyncRun
typealias CollectionsFound = SuccessResult
typealias SetupRejected = CalendarListRejected
typealias SetupFailed = CalendarListFailed
typealias CalendarDiscoveryResult = CollectionDiscoveryResult

/** What AccountSetup.listCalendars found: SuccessResult, or the login rejected, or a failure. */
interface CollectionDiscoveryResult

object CalendarListRejected : CollectionDiscoveryResult

object CalendarListFailed : CollectionDiscoveryResult

/** The form's views in the slots SetupFormController and SetupClickListener read. */
class SetupViews(
    passwordField: EditText,
    messageView: TextView,
    progressBar: ProgressBar,
    testConnectionButton: Button,
    saveAccountButton: Button,
) {
    @JvmField val url: Any = passwordField
    @JvmField val method: Any = messageView
    @JvmField val headers: Any = progressBar
    @JvmField val body: Any = testConnectionButton
    @JvmField val tags: Any = saveAccountButton
}

/** The calendar options of both radio groups, keyed by the radio button's view id. */
class RadioOptionsState(
    eventMappings: LinkedHashMap<Int, CalendarRef>,
    eventGroup: RadioGroup,
    taskMappings: LinkedHashMap<Int, CalendarRef>,
    taskGroup: RadioGroup,
) {
    @JvmField val firstOptions = eventMappings
    @JvmField val firstGroup = eventGroup
    @JvmField val secondOptions = taskMappings
    @JvmField val secondGroup = taskGroup
}

/** Test connection: checks the form and lists the account's calendars (SetupClickListener 0). */
fun SetupFormController.testConnection() = SetupClickListener(activity, 0).onClick(null)

/** Save: sets the account up with the chosen calendars (SetupClickListener's save action). */
fun SetupFormController.saveAccount() = SetupClickListener(activity, 2).onClick(null)

/** Repair: sets the stored account up again with its stored calendars and the typed password. */
fun SetupFormController.repairAccount() {
    val stored = activity.accountDefaults ?: return
    choose(activity.eventGroup, activity.eventMappings, stored.eventCollectionUrl, true)
    choose(activity.taskGroup, activity.taskMappings, stored.taskCollectionUrl, false)
    saveAccount()
}

private fun SetupFormController.choose(group: RadioGroup, options: LinkedHashMap<Int, CalendarRef>, url: String?, events: Boolean) {
    url ?: return
    if (options.values.none { it.url == url }) {
        SharedUtils.addRadioOption(activity, group, options, CalendarRef(url, url, events, !events))
    }
    SharedUtils.checkRadioOption(group, options, url)
}

fun SetupFormController.onEventMappingSelected(primary: Boolean) = refreshSubmitButton()

fun SetupFormController.onTaskMappingSelected(primary: Boolean) = refreshSubmitButton()

fun SetupFormController.setBusy(busy: Boolean, text: Int?) = updateProgress(busy, text)

fun SetupFormController.setActionVisible(busy: Boolean, text: Int?) = updateProgress(busy, text)

fun SetupFormController.showCollections() = refreshSubmitButton()

/** Follows the setup's sync run: its progress while it runs. */
fun SetupFormController.render(run: SyncRun?) {
    activity.setupState = run
    if (run != null) (views.headers as ProgressBar).apply {
        isIndeterminate = run.total == 0
        max = run.total
        progress = run.processed
    }
}

val SetupFormController.progressRow: ProgressRow get() = views

val SetupFormController.root: View get() = views.method as View

val SetupViews.text: Any get() = method

val SetupViews.progress: Any get() = headers

val SetupActivity.bootstrapUi: BootstrapUi get() = setupController

val SetupActivity.eventCollections get() = eventMappings

val SetupActivity.taskCollections get() = taskMappings

val SetupActivity.collectionContainer: View get() = findViewById<View>(R.id.collectionContainer)!!

suspend fun SetupActivity.prefillFromDefaults(): AccountDefaults? = holder().setupController.login()

/** AccountSetup.setupAccount for callers that pass their continuation. */
fun AccountSetup.runSetup(
    serverUrl: String,
    username: String,
    password: CharArray,
    eventCalendar: CalendarRef,
    taskCalendar: CalendarRef,
    completion: Continuation<Any?>,
): Any? = suspend {
    setupAccount(serverUrl, username, password, eventCalendar, taskCalendar)
}.startCoroutineUninterceptedOrReturn(completion)

fun addCollectionOption(activity: SetupActivity, group: RadioGroup, options: LinkedHashMap<Int, CalendarRef>, option: CalendarRef) =
    SharedUtils.addRadioOption(activity, group, options, option)

fun selectCollection(group: RadioGroup, options: LinkedHashMap<Int, CalendarRef>, url: String?) =
    SharedUtils.checkRadioOption(group, options, url)

/** How long account setup holds its lease. */
val SETUP_LEASE_DURATION: Duration = TimeoutConstants.DEFAULT_TIMEOUT

/**
 * Setup of another account than the stored one: resolveCalendars found its calendars with this
 * password, so its password and row replace the stored ones. False when either can't be stored.
 */
suspend fun CalDavSync.verifyAccount(account: AccountEntity, password: CharArray): Boolean = try {
    credentials!!.storePassword(account.id, password)
    target!!.withTransaction { target!!.accountDao().upsert(account) }
    true
} catch (e: CancellationException) {
    throw e
} catch (e: RuntimeException) {
    false
}

/**
 * The end of account setup: a saved account gets its first sync requested (the setup screen
 * follows its run) and gives Success; an account that could not be saved gives BootstrapFailed.
 */
fun finishSetup(database: AppDatabase, requests: SecureStore, saved: Boolean): SetupResult {
    if (!saved) return SetupResult.BootstrapFailed
    (requests.state as AppComponents).calendarStore.requestSync(SyncTrigger.MANUAL)
    return SetupResult.Success
}

/** Test connection's background part: lists the calendars (applySetupResult). */
class BackgroundCoroutine(
    private val activity: SetupActivity,
    private val serverUrl: String,
    private val username: String,
    private val password: CharArray,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.applySetupResult(serverUrl, username, password)
}

/** SetupLoginCoroutine's companion task: shows the text on the progress row. */
class BackgroundTask(
    private val row: ProgressRow,
    private val text: String,
    completion: Continuation<*>?,
    kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, completion: Any?): Any? {
        (row.text as TextView).text = text
        return Unit
    }
}

val UiDependencies.setupRepository: SetupRepository get() = setupController

val UiDependencies.syncRepository: CalDavSyncEngine get() = statusController

/** SuccessResult of the lists AccountSetup.listCalendars builds. */
fun SuccessResult(events: List<CalendarRef>, tasks: List<CalendarRef>) = SuccessResult(ArrayList<Any?>(events), ArrayList<Any?>(tasks))

@Suppress("UNCHECKED_CAST")
val SuccessResult.events get() = eventCollections as List<CalendarRef>

@Suppress("UNCHECKED_CAST")
val SuccessResult.tasks get() = taskCollections as List<CalendarRef>

var SetupActivity.setupJob: Job?
    get() = progressJob
    set(value) {
        progressJob = value
    }

/** SetupLoginCoroutine variant 1: the block's finished result, kept while the companion task is joined. */
class js(@JvmField val value: Any?)
