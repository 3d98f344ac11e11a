/*
 * Bundles several unrelated roles in one class, chosen at construction by a numeric kind and kept
 * in one untyped state field: a Room SQLite driver and query wrapper, a ProfileInstaller result
 * logger, WorkManager scheduling of sync work, CalDAV multistatus parsing, counter updates through
 * a state flow, label formatting, ContentResolver pass-throughs and encrypted password storage in
 * shared preferences. Each instance method casts state to the type its role needs, so calling a
 * method on an instance built for another role throws ClassCastException. The scheduling methods
 * reach WorkManager through a nested instance: kind 16 wraps a kind 19 helper whose state is the
 * WorkManager. Both multistatus parsers pass every href through resolveHref and checkWithinBase,
 * which keep resolved URLs on this helper's origin and under the expected path.
 */
package unnamed

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Base64
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.room.RoomSQLiteQuery
import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import de.obbevan.supernotecaldav.work.SyncWorker
import java.nio.charset.CharacterCodingException
import java.time.Instant
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KProperty1
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * Serves one of several roles, selected by [kind]; [state] holds the object that role works on.
 */
class CalDavSyncHelper : ProfileInstaller.DiagnosticsCallback, SQLiteDriver, SupportSQLiteQuery {
    /**
     * Set once at construction; toString is the only method that reads it, and every other method
     * depends on the runtime type of state instead.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped and mutable; if it is replaced with an object of another type, this role's methods
     * throw ClassCastException on their cast.
     */
    @JvmField
    var state: Any?

    constructor(kind: Int, state: Any?) {
        // Keeps whatever object the caller passes, and nothing checks that the kind matches the
        // state's type.
        this.kind = kind
        this.state = state
    }

    constructor(threadFactory: ThreadFactory) {
        this.kind = 18
        val workQueue = SynchronousQueue<Runnable>()
        // Zero core threads, no upper bound and a SynchronousQueue that holds no tasks: each
        // submitted task reuses an idle thread or starts a new one, and idle threads end after 60
        // seconds.
        this.state = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, workQueue, threadFactory)
    }

    constructor(size: Int) {
        kind = 9
        // Counters start at zero, one per index; incrementCounters replaces the whole array and
        // never changes it in place.
        state = MutableStateFlow(IntArray(size))
    }

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        // The marker byte only selects this overload. Kind 8 and any kind not listed get null
        // state.
        when (kind) {
            4 -> this.state = OkHttpClient()
            // An async handler on the main looper, so its messages are not held back by
            // synchronization barriers.
            6 -> this.state = Handler.createAsync(Looper.getMainLooper())
            8 -> this.state = null
            12 -> this.state = LinkedHashSet<Any>()
            else -> this.state = null
        }
    }

    constructor(context: Context) {
        kind = 16
        // WorkManager sits one level down, inside a kind 19 helper; enablePeriodic, requestSync
        // and cancelWork unwrap both levels.
        state = CalDavSyncHelper(19, WorkManager.getInstance(context))
    }

    constructor(list: List<*>) {
        kind = 15
        // The list is copied before it is wrapped, so later changes to the caller's list do not
        // show here; toString reports its size.
        state = java.util.Collections.unmodifiableList(ArrayList(list))
    }

    constructor(helper: SupportSQLiteOpenHelper) {
        kind = 13
        state = helper
    }

    constructor(activity: Activity) {
        kind = 2
        // Only the application-wide preferences object is kept, not the activity.
        state = activity.applicationContext.getSharedPreferences("beta-acknowledgement", 0)
    }

    /**
     * Accepts a requested name only if it matches the helper's database. A match is the full path
     * or just the last path segment, so a request for "/data/x/app.db" matches a helper named
     * "app.db".
     */
    override fun open(fileName: String): SQLiteConnection {
        val helper = state as SupportSQLiteOpenHelper
        val databaseName = helper.databaseName
        // A helper with no database name is in-memory and accepts only ":memory:".
        if (databaseName == null) {
            if (fileName != ":memory:") {
                throw IllegalArgumentException(("This driver is configured to " + "open an in-memory database but a file-based named '" + fileName + "' was requested."))
            }
        } else if (databaseName != fileName && databaseName.substringAfterLast('/') != fileName.substringAfterLast('/')) {
            throw IllegalArgumentException(
                ("This driver is configured to open a database " + "named '" + helper.databaseName + "' but '" + fileName + "' was requested.")
            )
        }
        // Each call returns a new connection wrapper over the helper's writable database.
        return SupportSQLiteConnection(helper.writableDatabase)
    }

    /**
     * The SQL text and argument count come from the wrapped Room query, so this object can stand
     * in wherever a SupportSQLiteQuery is expected.
     */
    override val sql: String
        get() = (state as RoomSQLiteQuery).sql

    override val argCount: Int
        get() = (state as RoomSQLiteQuery).argCount

    // Room's own query binds its arguments (its binding types are private to it).
    override fun bindTo(statement: SupportSQLiteProgram) {
        (state as RoomSQLiteQuery).bindTo(statement)
    }

    companion object {

        /**
         * Only the network requirement varies; both scheduling paths in this class pass true.
         */
        @JvmStatic
        fun createConstraints(requireNetwork: Boolean): Constraints {
            val networkType = if (requireNetwork) {
                NetworkType.CONNECTED
            } else {
                NetworkType.NOT_REQUIRED
            }
            return Constraints.Builder().setRequiredNetworkType(networkType).build()
        }

        /**
         * Responses without a successful propstat are skipped before the property is read. The
         * final cast expects a String, so a first non-null value of another type raises
         * ClassCastException, not CalDavResponseException.
         */
        @JvmStatic
        @Throws(CalDavResponseException::class)
        fun firstValue(
            multistatus: DavMultistatus,
            property: KProperty1<DavProperties, *>,
        ): String {
            // Only the first non-null value counts; when none exists CalDavResponseException is
            // thrown.
            val value = multistatus.responses.asSequence().filter { it.hasSuccess() }
                .map { property.get(it.properties()) }.filterNotNull().firstOrNull() as String?
            if (value == null) {
                throw CalDavResponseException(null)
            }
            return value
        }

        /** Rejects a URL that is neither the base itself nor below the base path. */
        @JvmStatic
        fun checkWithinBase(
            base: HttpUrl,
            url: HttpUrl,
        ) {
            val baseText = base.toString()
            // The added slash keeps sibling paths out: with a base ending in /cal, a URL ending in
            // /cal/a.ics passes but one ending in /calendar fails.
            val prefix = if (!baseText.endsWith("/")) baseText + "/" else baseText
            if (!(url == base || url.toString().startsWith(prefix))) throw CalDavResponseException(null)
        }
    }

    /**
     * Maps the five known diagnostic codes to their names and logs them at debug level. Any other
     * code logs an empty message, and data is never read.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        val str = when (code) {
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_EXISTS -> "DIAGNOSTIC_CURRENT_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_CURRENT_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_EXISTS -> "DIAGNOSTIC_REF_PROFILE_EXISTS"
            ProfileInstaller.DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST -> "DIAGNOSTIC_REF_PROFILE_DOES_NOT_EXIST"
            ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED -> "DIAGNOSTIC_PROFILE_IS_COMPRESSED"
            else -> ""
        }
        Log.d("ProfileInstaller", str)
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with data as the throwable. Every other code is logged
     * at debug level, and codes with no name here, such as 9, log an empty message. In every case
     * the code is then passed to the receiver held in state.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        var str: String = ""
        if (code == 1) {
            str = "RESULT_INSTALL_SUCCESS"
        }
        if (code == 2) {
            str = "RESULT_ALREADY_INSTALLED"
        }
        if (code == 3) {
            str = "RESULT_UNSUPPORTED_ART_VERSION"
        }
        if (code == 4) {
            str = "RESULT_NOT_WRITABLE"
        }
        if (code == 5) {
            str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
        }
        if (code == 6) {
            str = "RESULT_BASELINE_PROFILE_NOT_FOUND"
        }
        if (code == 7) {
            str = "RESULT_IO_EXCEPTION"
        }
        if (code == 8) {
            str = "RESULT_PARSE_EXCEPTION"
        }
        if (code == 10) {
            str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
        }
        if (code == 11) {
            str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", str)
        } else {
            // The cast needs data to be a Throwable or null for these three codes.
            Log.e("ProfileInstaller", str, data as Throwable?)
        }
        (state as ProfileInstallReceiver).setResultCode(code)
    }

    fun hasConnectionPool(): Boolean {
        return true
    }

    /**
     * A state flow never completes, so this suspends until it is cancelled or the collector
     * throws.
     */
    suspend fun awaitInvoke(collector: FlowCollector<IntArray>) {
        (state as MutableStateFlow<IntArray>).collect(collector)
    }

    /**
     * Builds the calendar list from a multistatus. Each response is checked, resolved against
     * baseUrl, deduplicated by resolved URL and, if it is a successful calendar, recorded in
     * response order. Non-strict mode still throws on malformed, out-of-base or duplicate
     * responses and on calendars with no event or task component; strict mode adds the checks
     * further down.
     */
    fun parseMultiStatus(
        multistatus: DavMultistatus,
        baseUrl: HttpUrl,
        strict: Boolean,
    ): List<Any> {
        // Insertion order becomes the order of the returned list. No key is put twice, because
        // seen rejects a duplicate first.
        val calendars = LinkedHashMap<SourceKey, CalendarEntry>()
        val seen = LinkedHashSet<SourceKey>()
        var foundSelf = false
        for (item in multistatus.responses) {
            val response = item as DavResponse
            // CalDavResponseException is thrown for every rule a response breaks; duplicates and missing calendar
            // components are checked even when not strict.
            if (!response.isWellFormed()) {
                throw CalDavResponseException(null)
            }
            // resolveHref checks against the URL held in this helper's state, so this method only
            // works on an instance built with that URL; it throws for another scheme, host or
            // port.
            val resolved = resolveHref(baseUrl, response.href)
            checkWithinBase(baseUrl, resolved)
            // Duplicates are compared after resolution, so a relative href and an absolute href
            // that name the same URL count as one.
            if (!seen.add(SourceKey(resolved))) {
                throw CalDavResponseException(null)
            }
            // Strict mode also requires a successful propstat, an accepted status, no rejected or
            // missing propstat status, and an evaluated resource type.
            if (strict) {
                if (!response.hasSuccess()) {
                    throw CalDavResponseException(null)
                }
                val status = response.status
                // A missing response-level status passes; only a status that is present and
                // outside 200..299 fails.
                if (status != null && status !in 200..299) {
                    throw CalDavResponseException(null)
                }
                for (errorItem in response.propstats) {
                    val errorCode = (errorItem as Propstat).status
                    // A 404 propstat is allowed, because WebDAV reports properties a resource
                    // lacks that way; a propstat with no status fails.
                    if (errorCode == null || (errorCode !in 200..299 && errorCode != 404)) {
                        throw CalDavResponseException(null)
                    }
                }
                if (!response.properties().resourceTypeEvaluated) {
                    throw CalDavResponseException(null)
                }
            }
            val props = response.properties()
            val componentNames = props.componentNames
            // The base URL must report itself as a collection; strict mode fails after the loop
            // otherwise.
            if (resolved == baseUrl && response.hasSuccess() && props.isCollection) {
                foundSelf = true
            }
            if (response.hasSuccess() && props.isCalendar) {
                val components = MapBackedSet()
                val name = props.displayName
                // Only VEVENT and VTODO are mapped. A calendar that offers only other component
                // types ends with an empty set and hits the failure below.
                if (componentNames.contains("VEVENT")) components.add(ComponentType.EVENT)
                if (componentNames.contains("VTODO")) components.add(ComponentType.TASK)
                val builtComponents = components
                // Only calendar responses become calendars; one with neither VEVENT nor VTODO
                // reaches throw CalDavResponseException(null).
                if (strict && !props.supportedComponentsEvaluated) {
                    throw CalDavResponseException(null)
                }
                if (builtComponents.isEmpty()) {
                    throw CalDavResponseException(null)
                }
                if (strict && (name == null || name.isBlank())) {
                    throw CalDavResponseException(null)
                }
                // In non-strict mode a calendar with no name is called "Calendar", and a blank but
                // non-null name is kept as it is.
                calendars.put(
                    SourceKey(resolved),
                    CalendarEntry(resolved, name ?: "Calendar", builtComponents, props.supportsSyncCollection),
                )
            }
        }
        if (strict && !foundSelf) {
            throw CalDavResponseException(null)
        }
        return calendars.values.toList()
    }

    /**
     * When disabled, returns false without touching WorkManager, and periodic work already
     * enqueued stays scheduled; only cancelWork removes it.
     */
    fun enablePeriodic(enabled: Boolean): Boolean {
        if (!enabled) {
            return false
        }
        // state is the kind 19 helper from the Context constructor. UPDATE applies the new request
        // to periodic work that already exists instead of starting it over. Exponential backoff
        // retries begin 30 seconds after a failure and double from there.
        val scheduler = state as CalDavSyncHelper
        // 30 minutes is above the 15-minute minimum; the flex period equals the interval.
        val request = PeriodicWorkRequest.Builder(SyncWorker::class.java, 30L, TimeUnit.MINUTES)
            .setConstraints(createConstraints(true))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
            .setInputData(Data.Builder().putString("sync-trigger", "PERIODIC").build())
            .build()
        // The name "caldav-periodic" is the one cancelWork also cancels by name.
        (scheduler.state as WorkManager).enqueueUniquePeriodicWork("caldav-periodic", ExistingPeriodicWorkPolicy.UPDATE, request)
        return true
    }

    fun requestSync(trigger: SyncTrigger) {
        // PERIODIC throws IllegalArgumentException here, because periodic runs have their own
        // unique name and policy.
        require(trigger != SyncTrigger.PERIODIC) { "Periodic work must use enablePeriodic" }
        val scheduler = state as CalDavSyncHelper
        // With KEEP, a request made while "caldav-now" is still pending or running is dropped, so
        // bursts of triggers collapse into one run. The trigger's name goes into the worker's
        // input data.
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setConstraints(createConstraints(true))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30L, TimeUnit.SECONDS)
            .setInputData(Data.Builder().putString("sync-trigger", trigger.name).build())
            .build()
        // One-time work uses the name "caldav-now" with KEEP; cancelWork cancels the same name.
        (scheduler.state as WorkManager).enqueueUniqueWork("caldav-now", ExistingWorkPolicy.KEEP, request)
    }

    /**
     * state must be a Context. Each known field key picks its own string resource, and any other
     * key gets the fallback resource.
     */
    fun getLabel(s: String): String {
        return (state as Context).getString(when(s) {
            "existence" -> 2131296284
            "summary" -> 2131296292
            "description" -> 2131296281
            "type" -> 2131296293
            "status" -> 2131296291
            "start" -> 2131296290
            "end" -> 2131296283
            "location" -> 2131296287
            "due" -> 2131296282
            "completed" -> 2131296280
            "semantic-state" -> 2131296289
            else -> 2131296288
        })
    }

    /**
     * Date and time are formatted separately, using the device's medium date format and its time
     * format (which follows the 12/24-hour setting), in the default time zone. Both are then
     * placed into one format string resource.
     */
    fun formatDateTime(instant: Instant): String {
        val date = Date.from(instant)
        return (state as Context).run {
            getString(
                2131296309,
                DateFormat.getMediumDateFormat(this).format(date),
                DateFormat.getTimeFormat(this).format(date),
            )
        }
    }

    /**
     * Adds one at each index found in set, and ignores indices outside the array. For example,
     * counters [0, 2, 5] with set {1, 3} become [0, 3, 5]. An empty set emits nothing.
     */
    fun incrementCounters(set: Set<Int>) {
        if (set.isNotEmpty()) {
            val counters = state as MutableStateFlow<IntArray>
            // retries until the compare-and-set succeeds
            while (true) {
                val expect = counters.value
                val array = expect
                val intArray = IntArray(array.size)
                var i = 0
                while (i < intArray.size) {
                    var count = array[i]
                    if (set.contains(i)) count = count + 1
                    intArray[i] = count
                    i = i + 1
                }
                val update = intArray
                // IntArray equality is identity, so the swap succeeds only if no other update
                // replaced the array after it was read. Otherwise the loop starts again from the
                // newer array.
                if (counters.compareAndSet(expect, update)) break
            }
        }
    }

    /**
     * Turns a sync-collection report or a depth-one listing of one calendar into an inventory:
     * member resources with their ETags, hrefs reported as removed, the keys believed present and
     * the next sync token. Anomalies mark the result incomplete instead of throwing. Hrefs that
     * fail resolution or leave the calendar's path still throw.
     */
    fun buildSyncResult(
        multistatus: DavMultistatus,
        calendar: CalendarEntry,
        mode: DavReportType,
        set: Set<SourceKey>,
    ): DavInventoryReport {
        val serverUrl = calendar.href
        val map = LinkedHashMap<SourceKey, InventoryEntry>()
        val removedHrefs = LinkedHashSet<SourceKey>()
        val seen = LinkedHashSet<SourceKey>()
        var complete = true
        var selfIsCollection = false
        for (item in multistatus.responses) {
            val response = item as DavResponse
            val status = response.status
            val resolved = resolveHref(serverUrl, response.href)
            checkWithinBase(serverUrl, resolved)
            // A repeated href skips this block and falls through to the incomplete mark below.
            if (seen.add(SourceKey(resolved))) {
                // A malformed response only marks the result incomplete; it is still examined
                // below.
                if (!response.isWellFormed()) {
                    complete = false
                }
                // In sync-collection mode, a 404 response names a member deleted since the
                // previous token.
                if (status != null && status == 404 && mode == DavReportType.SYNC_COLLECTION) {
                    removedHrefs.add(SourceKey(resolved))
                    continue
                }
                if (response.hasSuccess()) {
                    val props = response.properties()
                    val isCollection = props.isCollection
                    // A member collection adds no entry but, unlike other skipped cases, leaves
                    // the result complete.
                    if (resolved != serverUrl) {
                        if (!isCollection) {
                            map[SourceKey(resolved)] = InventoryEntry(resolved, props.etag)
                        }
                        continue
                    }
                    // For the calendar's own URL, being a collection is the expected answer. A
                    // non-collection falls through to the incomplete mark.
                    selfIsCollection = isCollection
                    if (isCollection) {
                        continue
                    }
                } else if (status != null && status == 404 && mode == DavReportType.FULL_DEPTH_ONE) {
                    continue
                }
            }
            // duplicates and unexpected responses make the result incomplete
            complete = false
        }
        val syncToken = multistatus.syncToken
        // Sync mode needs a non-blank token to count as complete.
        if (mode == DavReportType.SYNC_COLLECTION && (syncToken == null || syncToken.isBlank())) {
            complete = false
        }
        // Full mode is complete only if the calendar reported itself as a collection.
        if (mode == DavReportType.FULL_DEPTH_ONE && !selfIsCollection) {
            complete = false
        }
        val emptySet = emptySet<SourceKey>()
        var removed: Set<SourceKey> = removedHrefs
        // An incomplete result reports no removals, so the caller deletes nothing based on it.
        if (!complete) {
            removed = emptySet
        }
        var known: Set<SourceKey> = emptySet
        // In sync mode, known keys minus removals stay present. For example, set {a, b, c},
        // removed {b} and members {d} give present {a, c, d}. A complete full listing starts from
        // nothing, so only listed members are present. An incomplete one keeps every known key.
        if (mode == DavReportType.SYNC_COLLECTION) {
            known = set - removed
        } else if (!complete) {
            known = set
        }
        val outcome = if (complete) CompletionState.COMPLETE else CompletionState.INCOMPLETE
        val keySet = map.keys
        val present = known + keySet
        // A token is returned only for a complete sync-collection result, so an incomplete one
        // makes the next sync start from the old token.
        val nextToken = if (!complete || mode != DavReportType.SYNC_COLLECTION) null else syncToken
        return DavInventoryReport(
            outcome,
            mode,
            map,
            removed,
            present,
            nextToken,
        )
    }

    /**
     * A pass-through with no sort order; the caller owns the returned cursor and must close it.
     */
    fun query2(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?): Cursor? {
        return (state as ContentResolver).query(uri, projection, selection, selectionArgs, null)
    }

    /** Kind 7's credential store, under the name the setup code reads it by. */
    val store: CredentialStore
        get() = state as CredentialStore

    /** loadCredential under the name the conflict code calls it by. */
    fun read(accountId: String): PasswordResult = loadCredential(accountId)

    /**
     * Returns PasswordAbsent when nothing was stored, PasswordPresent with the decrypted text on
     * success, and PasswordUnavailable on any caught failure. Bad-format, bad-encoding, class-cast
     * and CredentialException failures delete the stored entry through store.remove.
     * CredentialUnavailableException and CredentialCryptoException leave it in place for a later
     * attempt.
     */
    fun loadCredential(s: String): PasswordResult {
        val store = state as CredentialStore
        // This check runs before the try, so an invalid id throws IllegalArgumentException to the
        // caller and removes nothing.
        require(CredentialStore.isValidAccountId(s)) { "accountId has an invalid format" }
        val keys = listOf(CredentialStore.versionKey(s), CredentialStore.ivKey(s), CredentialStore.ciphertextKey(s))
        val sharedPreferences = store.prefs
        // When none of the three keys exists, nothing was stored, and PasswordAbsent is returned instead of
        // an error.
        if (!keys.any { sharedPreferences.contains(it) }) {
            return PasswordAbsent
        }
        var blob: SealedCredential? = null
        var associatedData: ByteArray? = null
        var plaintext: ByteArray? = null
        try {
            val version = sharedPreferences.getInt(CredentialStore.versionKey(s), -1)
            // A missing IV or ciphertext string throws IllegalArgumentException, which removes the
            // partial entry.
            val ivText = requireNotNull(sharedPreferences.getString(CredentialStore.ivKey(s), null))
            val ciphertextText = requireNotNull(sharedPreferences.getString(CredentialStore.ciphertextKey(s), null))
            // Only format version 1 is read; a missing version reads as -1 and fails here, which
            // leads to store.remove(s) below.
            require(version == 1) { "unsupported" + " credential format" }
            // Base64.decode throws IllegalArgumentException on malformed text, so corrupt stored
            // text also removes the entry.
            val iv = Base64.decode(ivText, 2)
            val ciphertext = Base64.decode(ciphertextText, 2)
            val encrypted = try {
                require(iv.size == 12) { "invalid" + " credential IV" }
                require(ciphertext.size >= 16) { "invalid" + " credential ciphertext" }
                SealedCredential(iv, ciphertext)
            } finally {
                // Both decoded arrays are zeroed whether the size checks pass or throw.
                iv.fill(0)
                ciphertext.fill(0)
            }
            blob = encrypted
            val aad = store.associatedData(s)
            associatedData = aad
            val decrypted = store.cipher.decrypt(encrypted, aad)
            plaintext = decrypted
            // The string is built before finally zeroes the decrypted bytes.
            return PasswordPresent(CredentialStore.decodeUtf8(decrypted))
        } catch (e: ClassCastException) {
            store.remove(s)
        } catch (e: IllegalArgumentException) {
            store.remove(s)
        } catch (e: CharacterCodingException) {
            store.remove(s)
        } catch (e: CredentialUnavailableException) {
            // the stored credential is kept
        } catch (e: CredentialException) {
            store.remove(s)
        } catch (e: CredentialCryptoException) {
            // the stored credential is kept
        } finally {
            // Runs on every path, including a successful return, so the associated data, plaintext
            // and sealed value are wiped each time.
            associatedData?.fill(0)
            plaintext?.fill(0)
            blob?.wipe()
        }
        return PasswordUnavailable
    }

    fun checkAvailable() {
        val compatibility = state as ValueSupplier
        // state must be a supplier that yields a Boolean; false raises ProviderException with
        // SCHEMA_INCOMPATIBLE.
        if (compatibility.get() as Boolean) {
            return
        }
        throw ProviderException(ProviderErrorCode.SCHEMA_INCOMPATIBLE)
    }

    /** Requires the same scheme, host and port as the expected URL. */
    fun verifyResource(url: HttpUrl) {
        val expected = state as HttpUrl
        val sameScheme = expected.scheme == url.scheme
        val sameHost = expected.host == url.host
        // Paths are not compared here; checkWithinBase covers them. HttpUrl reports default ports
        // explicitly, so an https URL written with :443 matches one written without a port.
        if (!sameScheme || !sameHost || expected.port != url.port) {
            throw GatewayMismatchException()
        }
    }

    override fun toString(): String {
        // Only kind 15 has its own text, showing the size of the copied list; every other kind
        // uses Object's default.
        if (kind == 15) {
            return "SyncPlan(entries=${(state as List<*>).size})"
        }
        return super.toString()
    }

    fun resolveHref(base: HttpUrl, s: String): HttpUrl {
        // A href that cannot be resolved becomes null and then the "invalid DAV href" failure, so
        // callers see one exception type.
        val resolved = base.resolve(s)
        require(resolved != null) { "invalid " + "DAV href" }
        UrlValidation.validate(resolved)
        // Compares with the URL held in this helper's state, after UrlValidation.validate has
        // accepted the resolved URL.
        verifyResource(resolved)
        return resolved
    }

    fun cancelWork() {
        // Each name has its own try, so a failure on the periodic name still lets "caldav-now" be
        // cancelled.
        for (name in listOf("caldav-periodic", "caldav-now")) {
            try {
                val scheduler = state as CalDavSyncHelper
                (scheduler.state as WorkManager).cancelUniqueWork(name)
            } catch (e: RuntimeException) {
                // a failed cancellation is ignored
            }
        }
    }

    fun getTypeLabel(ch: ChangeType): String {
        val r: Int
        val context = state as Context
        // Chosen by ordinal, so reordering the ChangeType constants changes which label each one
        // gets; a fifth constant throws.
        when (ch.ordinal) {
            0 -> r = 2131296310
            1 -> r = 2131296312
            2 -> r = 2131296311
            3 -> r = 2131296313
            else -> throw NoWhenBranchMatchedException()
        }
        return context.getString(r)
    }

    fun update2(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int {
        // A pass-through that returns the number of rows the provider reports as updated.
        return (state as ContentResolver)
            .update(uri, values, selection, selectionArgs)
    }

    /**
     * Encrypts the password with the account's associated data, then writes version 1, the IV and
     * the ciphertext, the layout loadCredential reads back. An invalid id or an empty password
     * throws IllegalArgumentException before any work. Key-unavailable and crypto failures become
     * CredentialStorageException.
     */
    fun storePassword(s: String, cs: CharArray) {
        val store = state as CredentialStore
        require(CredentialStore.isValidAccountId(s)) { "accountId has an invalid format" }
        require(cs.size != 0) { "password must not be empty" }
        var plaintext: ByteArray? = null
        var associatedData: ByteArray? = null
        var blob: SealedCredential? = null
        try {
            // Text that cannot be encoded raises CharacterCodingException, which is rethrown below
            // as IllegalArgumentException.
            val passwordBytes = CredentialStore.encodeUtf8(cs)
            plaintext = passwordBytes
            val aad = store.associatedData(s)
            associatedData = aad
            val encrypted = store.cipher.encryptWithRecovery(passwordBytes, aad)
            blob = encrypted

            // In the sealed value, guard is used as the ciphertext and backing as the IV, and both
            // are checked with the same size limits loadCredential applies.
            val ciphertext = encrypted.guard
            val iv = encrypted.backing
            if (iv.size != 12) throw IllegalStateException(
                "credential IV"
                    .plus(" has an unexpected length"),
            )
            if (ciphertext.size < 16) throw IllegalStateException(
                "credential " +
                    "ciphertext is too short",
            )

            // Version, IV and ciphertext go in one edit; commit() reports failure, which becomes
            // CredentialStorageException.
            if (!store.prefs.edit().putInt(CredentialStore.versionKey(s), 1).putString(
                    CredentialStore.ivKey(s),
                    Base64.encodeToString(iv, 2),
                ).putString(
                    CredentialStore.ciphertextKey(s),
                    Base64.encodeToString(ciphertext, 2),
                ).commit()
            ) {
                throw CredentialStorageException("credential" + " storage commit failed", null)
            }
        } catch (e: CharacterCodingException) {
            throw IllegalArgumentException("password contains invalid UTF-16", e)
        } catch (e: CredentialUnavailableException) {
            throw CredentialStorageException("credential encryption key is unavailable", e)
        } catch (e: CredentialCryptoException) {
            throw CredentialStorageException("credential encryption failed", e)
        } finally {
            // The intermediate byte arrays and the sealed value are wiped on success and on every
            // exception; the caller's char array is left as it is.
            plaintext?.fill(0)
            associatedData?.fill(0)
            blob?.wipe()
        }
    }
}
