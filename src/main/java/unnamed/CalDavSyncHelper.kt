package unnamed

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
import de.obbevan.supernotecaldav.ui.MainActivity
import de.obbevan.supernotecaldav.work.SyncWorker
import java.nio.charset.CharacterCodingException
import java.time.Instant
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Serves one of several roles, selected by [kind]; [state] holds the object that role works on.
 */
class CalDavSyncHelper : w30, ka0, if0 {
    @JvmField
    val kind: Int

    @JvmField
    var state: Any?

    constructor(kind: Int, state: Any?) {
        this.kind = kind
        this.state = state
    }

    constructor(threadFactory: xo0) {
        this.kind = 18
        val workQueue = SynchronousQueue<Runnable>()
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one; idle threads end after 60 seconds.
        this.state = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, workQueue, threadFactory)
    }

    constructor(size: Int) {
        kind = 9
        state = nd0(IntArray(size))
    }

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            4 -> this.state = zw(yw())
            6 -> this.state = Handler.createAsync(Looper.getMainLooper())
            8 -> this.state = null
            12 -> this.state = LinkedHashSet<Any>()
            else -> this.state = q50(vl0.h)
        }
    }

    constructor(context: Context) {
        kind = 16
        state = CalDavSyncHelper(19, wq0.a(context))
    }

    constructor(list: List<*>) {
        kind = 15
        state = java.util.Collections.unmodifiableList(ArrayList(list))
    }

    constructor(helper: gf0) {
        kind = 13
        state = helper
    }

    constructor(activity: MainActivity) {
        kind = 2
        state = activity.applicationContext.getSharedPreferences("beta-acknowledgement", 0)
    }

    override fun a(fileName: String): ja0 {
        val helper = state as gf0
        val databaseName = helper.databaseName
        // A null database name means in-memory; only ":memory:" is accepted then.
        if (databaseName == null) {
            if (fileName != ":memory:") {
                throw IllegalArgumentException(("This driver is configured to " + "open an in-memory database but a file-based named '" + fileName + "' was requested."))
            }
        } else if (databaseName != fileName && he0.W(databaseName) != he0.W(fileName)) {
            throw IllegalArgumentException(
                ("This driver is configured to open a database " + "named '" + helper.databaseName + "' but '" + fileName + "' was requested.")
            )
        }
        return ef0(helper.H())
    }

    override fun b(): String {
        return (state as lf0).c
    }

    override fun c(program: hf0) {
        val query = state as lf0
        val n = query.e.size
        // Binding indices start at 1; slot 0 is never bound. Types outside 1 to 5 leave the index
        // unbound, and type 5 binds without a value.
        var i = 1
        while (i < n) {
            when (query.e[i]) {
                1 -> program.d(i, query.f[i])
                2 -> program.r(i, query.g[i])
                3 -> program.m(i, query.h[i]!!)
                4 -> program.g(i, query.i[i]!!)
                5 -> program.b(i)
            }
            i += 1
        }
    }

    companion object {

        @JvmStatic
        fun createConstraints(requireNetwork: Boolean): kc {
            val set = LinkedHashSet<Any>()
            val networkType = if (requireNetwork) {
                zv.CONNECTED
            } else {
                zv.NOT_REQUIRED
            }
            val networkRequest = xv(null)
            return kc(networkRequest, networkType, false, false, false, false, -1L, -1L, t8.Y(set))
        }

        @JvmStatic
        @Throws(xq::class)
        fun firstValue(
            multistatus: hy,
            property: m40,
        ): String {
            val source = a9(0, multistatus.a)
            val nonNullResponses = ik(source, true, df.i)
            val mapper = f(3, property)
            val mapped = ig(nonNullResponses, mapper)
            val nonNullValues = ik(mapped, false, c0(14))
            val iterator = hk(nonNullValues)
            // Only the first non-null value counts; when none exists xq is thrown.
            val value = (if (!iterator.hasNext()) null else iterator.next()) as String?
            if (value == null) {
                throw xq(null)
            }
            return value
        }

        /** Rejects a URL that is neither the base itself nor below the base path. */
        @JvmStatic
        fun checkWithinBase(
            base: ap,
            url: ap,
        ) {
            val baseText = base.b()
            // When a slash is appended, a base ending in "cal" does not admit a sibling such as
            // "calendar".
            val prefix = if (!he0.G(baseText)) baseText + "/" else baseText
            // The base itself is allowed by equality, since its text lacks the appended slash.
            if (!(url == base || url.b().startsWith(prefix))) throw xq(null)
        }
    }

    override fun d() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun e(code: Int, data: Any?) {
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
        // Codes 6 to 8 log data as the Throwable; codes without a name above, such as 9, log an
        // empty string.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", str)
        } else {
            Log.e("ProfileInstaller", str, data as Throwable?)
        }
        (state as ProfileInstallReceiver).setResultCode(code)
    }

    override fun f(): Boolean {
        return true
    }

    suspend fun awaitInvoke(collector: y7) {
        (state as nd0).a(collector)
    }

    fun parseMultiStatus(
        multistatus: hy,
        baseUrl: ap,
        strict: Boolean,
    ): List<Any> {
        val calendars = LinkedHashMap<bp, yg>()
        val seen = LinkedHashSet<bp>()
        var foundSelf = false
        for (item in multistatus.a) {
            val response = item as fy
            // ef.a() is reached for every rule a response breaks; duplicates and missing calendar
            // components are checked even when not strict.
            if (!response.a()) {
                ef.a()
            }
            val resolved = resolveHref(baseUrl, response.a)
            checkWithinBase(baseUrl, resolved)
            if (!seen.add(bp(resolved))) {
                ef.a()
            }
            // Strict mode also requires response.c(), an accepted status, no listed or null error
            // codes, and props.e.
            if (strict) {
                if (!response.c()) {
                    ef.a()
                }
                val status = response.b
                if (status != null && !ef.a.a(status)) {
                    ef.a()
                }
                for (errorItem in response.c) {
                    val errorCode = (errorItem as iy).a
                    if (errorCode == null || errorCode in ef.b) {
                        ef.a()
                    }
                }
                if (!response.b().e) {
                    ef.a()
                }
            }
            val props = response.b()
            val componentNames = props.i
            // The base URL must report itself with props.f; strict mode fails after the loop
            // otherwise.
            if (resolved == baseUrl && response.c() && props.f) {
                foundSelf = true
            }
            if (response.c() && props.g) {
                val components = gc0()
                val name = props.c
                if (componentNames.contains("VEVENT")) components.add(j5.EVENT)
                if (componentNames.contains("VTODO")) components.add(j5.TASK)
                val builtComponents = kf.e(components)
                // Only responses with props.g become calendars; one with neither VEVENT nor VTODO
                // reaches ef.a().
                if (strict && !props.h) {
                    ef.a()
                }
                if (builtComponents.b.isEmpty()) {
                    ef.a()
                }
                if (strict && (name == null || he0.L(name))) {
                    ef.a()
                }
                // A missing name falls back to "Calendar", which only non-strict mode allows.
                calendars.put(
                    bp(resolved),
                    yg(resolved, name ?: "Calendar", builtComponents, props.j),
                )
            }
        }
        if (strict && !foundSelf) {
            ef.a()
        }
        return t8.V(calendars.values)
    }

    fun enablePeriodic(enabled: Boolean): Boolean {
        // Disabling only returns false; no existing periodic work is cancelled here.
        if (!enabled) {
            return false
        }
        val scheduler = state as CalDavSyncHelper
        val unit = TimeUnit.MINUTES
        val builder: gr0 = gz(SyncWorker::class.java)
        val spec = builder.c
        // 30 minutes is 1,800,000 ms, above the 900,000 ms minimum, so the interval stays
        // 1,800,000 ms and the warnings below are not logged.
        var flexMillis = unit.toMillis(30L)
        val tag = jr0.z
        val minimumInterval = 900000L
        if (flexMillis < 900000L) {
            ku.d().g(tag, "Interval duration lesser than " + "minimum allowed value; Changed to " + "900000")
        }
        val intervalMillis = if (flexMillis < 900000L) 900000L else flexMillis
        if (flexMillis < 900000L) {
            flexMillis = 900000L
        }
        if (intervalMillis < 900000L) {
            ku.d().g(tag, "Interval duration lesser than " + "minimum allowed value; Changed to " + "900000")
        }
        spec.h = if (intervalMillis >= 900000L) intervalMillis else minimumInterval
        if (flexMillis < 300000L) {
            ku.d().g(tag, "Flex duration lesser than " + "minimum allowed value; Changed to " + "300000")
        }
        if (flexMillis > spec.h) {
            ku.d().g(tag, "Flex duration greater than " + "interval duration; Changed to " + intervalMillis)
        }
        // Flex is clamped between 300,000 ms and the interval; with the values above it equals the
        // interval, 1,800,000 ms.
        spec.i = h50.r(flexMillis, 300000L, spec.h)
        builder.c.j = createConstraints(true)
        val delayed = builder.d(30L) as gz
        // The worker receives "sync-trigger" = "PERIODIC" as input data.
        val pairs = arrayOf(yx("sync-trigger", "PERIODIC"))
        val dataBuilder = ke(0)
        val pair = pairs[0]
        dataBuilder.c(pair.b as String, pair.c)
        delayed.c.e = dataBuilder.b()
        val request = delayed.a() as hz

        val workManager = scheduler.state as wq0
        val tracer = workManager.b.m
        val label = "enqueueUniquePeriodic_" + "caldav-periodic"
        val backgroundExecutor = workManager.d.a
        // The label names "caldav-periodic", which cancelWork also cancels by name.
        zo0.o(tracer, label, backgroundExecutor, y2(4, workManager, request))
        return true
    }

    fun enqueueOneTime(trigger: wh0) {
        // Periodic triggers must go through enablePeriodic, which builds a separate periodic
        // request.
        require(trigger != wh0.PERIODIC) { "Periodic work must use enablePeriodic" }
        val scheduler = state as CalDavSyncHelper
        val builder: gr0 = cx(SyncWorker::class.java)
        builder.c.j = createConstraints(true)
        val delayed = builder.d(30L) as cx

        val pairs = arrayOf(yx("sync-trigger", trigger.name))
        val dataBuilder = ke(0)
        val element = pairs[0]
        dataBuilder.c(element.b as String, element.c)
        delayed.c.e = dataBuilder.b()
        val request = delayed.a() as dx

        val workManager = scheduler.state as wq0
        // One-time work uses the name "caldav-now" with wj.KEEP; cancelWork cancels the same name.
        nq0(workManager, "caldav-now", wj.KEEP, u8.n(request), 0).a()
    }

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

    fun incrementCounters(set: Set<Int>) {
        if (set.isNotEmpty()) {
            val counters = state as nd0
            // retries until the compare-and-set succeeds
            while (true) {
                val expect = counters.e()
                // A fresh array is built each attempt, so the snapshot is never changed in place.
                // Example: [2,0,5] with {0,2} gives [3,0,6]; indices outside the array are
                // ignored.
                val array = expect as IntArray
                val intArray = IntArray(array.size)
                var i = 0
                while (i < intArray.size) {
                    var count = array[i]
                    if (set.contains(i)) count = count + 1
                    intArray[i] = count
                    i = i + 1
                }
                val update = intArray
                if (counters.f(expect ?: uq.b, update)) break
            }
        }
    }

    fun buildSyncResult(
        multistatus: hy,
        calendar: yg,
        mode: cr,
        set: Set<*>,
    ): ze {
        val serverUrl = calendar.a
        val map = LinkedHashMap<bp, ye>()
        val removedHrefs = LinkedHashSet<bp>()
        val seen = LinkedHashSet<bp>()
        var complete = true
        var selfIsCollection = false
        for (item in multistatus.a) {
            val response = item as fy
            val status = response.b
            val resolved = resolveHref(serverUrl, response.a)
            checkWithinBase(serverUrl, resolved)
            // A href seen before skips all handling below and falls through to mark the result
            // incomplete.
            if (seen.add(bp(resolved))) {
                if (!response.a()) {
                    complete = false
                }
                // In sync-collection mode a 404 member is recorded as removed and does not affect
                // completeness.
                if (status != null && status == 404 && mode == cr.SYNC_COLLECTION) {
                    removedHrefs.add(bp(resolved))
                    continue
                }
                if (response.c()) {
                    val props = response.b()
                    val isCollection = props.f
                    // Only non-collection members become entries; nested collections are skipped
                    // without making the result incomplete.
                    if (resolved != serverUrl) {
                        if (!isCollection) {
                            map[bp(resolved)] = ye(resolved, props.d)
                        }
                        continue
                    }
                    // The collection's own response must be a collection; full depth-one mode
                    // checks this after the loop.
                    selfIsCollection = isCollection
                    if (isCollection) {
                        continue
                    }
                } else if (status != null && status == 404 && mode == cr.FULL_DEPTH_ONE) {
                    continue
                }
            }
            // duplicates and unexpected responses make the result incomplete
            complete = false
        }
        val syncToken = multistatus.b
        // A sync-collection reply without a usable sync token cannot be resumed, so it counts as
        // incomplete.
        if (mode == cr.SYNC_COLLECTION && (syncToken == null || he0.L(syncToken))) {
            complete = false
        }
        if (mode == cr.FULL_DEPTH_ONE && !selfIsCollection) {
            complete = false
        }
        val emptySet = ni.b
        var removed: Set<*> = removedHrefs
        // Removals from an incomplete reply are dropped, so nothing is reported removed on partial
        // evidence.
        if (!complete) {
            removed = emptySet
        }
        var known: Set<*> = emptySet
        // In other modes a complete listing leaves known empty; the caller's set is kept only when
        // the reply was incomplete.
        if (mode == cr.SYNC_COLLECTION) {
            known = hc0.H(set, removed)
        } else if (!complete) {
            known = set
        }
        val outcome = if (complete) br.COMPLETE else br.INCOMPLETE
        val keySet = map.keys
        val present = hc0.I(known, keySet)
        // A new token is returned only for a complete sync-collection reply; otherwise it is null.
        val nextToken = if (!complete || mode != cr.SYNC_COLLECTION) null else syncToken
        return ze(
            outcome,
            mode,
            map,
            removed,
            present,
            nextToken,
        )
    }

    fun query2(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?): Cursor? {
        return (state as ContentResolver).query(uri, projection, selection, selectionArgs, null)
    }

    fun loadCredential(s: String): ae {
        val store = state as si
        require(si.d.a(s)) { "accountId has an invalid format" }
        val keys = u8.o(arrayOf(si.e(s), si.d(s), si.b(s)))
        val sharedPreferences = store.a
        // When none of the three keys exists, nothing was stored, and yd.a is returned instead of
        // an error.
        if (!keys.any { sharedPreferences.contains(it) }) {
            return yd.a
        }
        var blob: e3? = null
        var associatedData: ByteArray? = null
        var plaintext: ByteArray? = null
        try {
            val version = sharedPreferences.getInt(si.e(s), -1)
            val ivText = requireNotNull(sharedPreferences.getString(si.d(s), null))
            val ciphertextText = requireNotNull(sharedPreferences.getString(si.b(s), null))
            // Only format version 1 is read; a missing version reads as -1 and fails here, which
            // leads to store.c(s) below.
            require(version == 1) { "unsupported" + " credential format" }
            // Flag 2 is Base64.NO_WRAP, the same flag storePassword writes with.
            val iv = Base64.decode(ivText, 2)
            val ciphertext = Base64.decode(ciphertextText, 2)
            val encrypted = try {
                // These are the same IV and ciphertext limits storePassword checks before writing.
                require(iv.size == 12) { "invalid" + " credential IV" }
                require(ciphertext.size >= 16) { "invalid" + " credential ciphertext" }
                e3(iv, ciphertext)
            } finally {
                i2.E(iv)
                i2.E(ciphertext)
            }
            blob = encrypted
            val aad = store.a(s)
            associatedData = aad
            val decrypted = store.b.a(encrypted, aad)
            plaintext = decrypted
            return xd(uq.b(decrypted))
        } catch (e: ClassCastException) {
            store.c(s)
        } catch (e: IllegalArgumentException) {
            store.c(s)
        } catch (e: CharacterCodingException) {
            store.c(s)
        } catch (e: wd) {
            // the stored credential is kept
        } catch (e: ud) {
            store.c(s)
        } catch (e: vd) {
            // the stored credential is kept
        } finally {
            associatedData?.fill(0)
            plaintext?.fill(0)
            blob?.i()
        }
        return zd.a
    }

    fun checkSchemaCompatible() {
        val compatibility = state as ye0
        if (compatibility.a() as Boolean) {
            return
        }
        r1.c(v40.SCHEMA_INCOMPATIBLE)
    }

    /** Requires the same scheme, host and port as the expected URL. */
    fun verifyResource(url: ap) {
        val expected = state as ap
        val sameScheme = uq.e(expected.a, url.a)
        val sameHost = pe0.z(expected.d, url.d)
        if (!sameScheme || !sameHost || expected.e != url.e) {
            throw po0()
        }
    }

    override fun toString(): String {
        if (kind == 15) {
            return "SyncPlan(entries=${(state as List<*>).size})"
        }
        return super.toString()
    }

    fun resolveHref(base: ap, s: String): ap {
        // A href that yo cannot parse becomes null and then the "invalid DAV href" failure, so
        // callers see one exception type.
        val urlBuilder: yo? = try {
            val parsed = yo()
            parsed.d(base, s)
            parsed
        } catch (e: IllegalArgumentException) {
            null
        }
        val resolved = urlBuilder?.b()
        require(resolved != null) { "invalid " + "DAV href" }
        e0.a(resolved)
        // An href resolving to another scheme, host or port is rejected here.
        verifyResource(resolved)
        return resolved
    }

    fun cancelWork() {
        for (name in u8.o(arrayOf("caldav-periodic", "caldav-now"))) {
            // Each name is cancelled in its own try, so a failure on the first still lets the
            // second be cancelled.
            try {
                val scheduler = state as CalDavSyncHelper
                val workManager = scheduler.state as wq0
                val tracer = workManager.b.m
                val label = "CancelWorkByName_" + name
                val backgroundExecutor = workManager.d.a
                zo0.o(tracer, label, backgroundExecutor, y2(2, name, workManager))
            } catch (e: RuntimeException) {
                // a failed cancellation is ignored
            }
        }
    }

    fun getTypeLabel(ch: ch0): String {
        val r: Int
        val context = state as Context
        // Only ordinals 0 to 3 have labels; any other ordinal throws.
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
        return (state as ContentResolver)
            .update(uri, values, selection, selectionArgs)
    }

    fun storePassword(s: String, cs: CharArray) {
        val store = state as si
        require(si.d.a(s)) { "accountId has an invalid format" }
        // An empty password is rejected before anything is encrypted or written.
        require(cs.size != 0) { "password must not be empty" }
        var plaintext: ByteArray? = null
        var associatedData: ByteArray? = null
        var blob: e3? = null
        try {
            val passwordBytes = uq.c(cs)
            plaintext = passwordBytes
            val aad = store.a(s)
            associatedData = aad
            val encrypted = store.b.c(passwordBytes, aad)
            blob = encrypted

            val ciphertext = encrypted.c as ByteArray
            val iv = encrypted.b as ByteArray
            // The limits here match loadCredential's, so a written entry passes its checks on
            // load.
            if (iv.size != 12) throw IllegalStateException(
                "credential IV"
                    .plus(" has an unexpected length"),
            )
            if (ciphertext.size < 16) throw IllegalStateException(
                "credential " +
                    "ciphertext is too short",
            )

            // Version, IV and ciphertext go in one edit; commit() reports failure, which becomes
            // p8.
            if (!store.a.edit().putInt(si.e(s), 1).putString(
                    si.d(s),
                    Base64.encodeToString(iv, 2),
                ).putString(
                    si.b(s),
                    Base64.encodeToString(ciphertext, 2),
                ).commit()
            ) {
                throw p8("credential" + " storage commit failed", null)
            }
        } catch (e: CharacterCodingException) {
            throw IllegalArgumentException("password contains invalid UTF-16", e)
        } catch (e: wd) {
            throw p8("credential encryption key is unavailable", e)
        } catch (e: vd) {
            throw p8("credential encryption failed", e)
        } finally {
            plaintext?.fill(0)
            associatedData?.fill(0)
            blob?.i()
        }
    }
}
