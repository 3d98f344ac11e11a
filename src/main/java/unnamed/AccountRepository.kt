/*
 * Turns canonical events and tasks into iCalendar byte payloads that each hold one component, and
 * expands recurring VEVENT and VTODO series from a calendar bundle into per-occurrence objects
 * inside a date range. It also runs an account discovery request for a URL, username and password.
 * Serialization runs serializeEvent or serializeTodo, then buildCalendar for the wrapper, then
 * writeCalendar for the size-checked bytes. Expansion groups snapshot components by UID and takes
 * the single master of each UID. It then generates instances from that master, and RECURRENCE-ID
 * overrides replace or remove instances by key. The instance also serves four callback interfaces
 * whose logging depends on mode, and the companion holds helpers for query splitting, percent
 * coding, a sorted domain table lookup, JSON lists and enum and time conversions.
 */
package unnamed

import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects

import org.json.JSONArray
import org.json.JSONException

import net.fortuna.ical4j.data.CalendarOutputter
import net.fortuna.ical4j.model.component.CalendarComponent
import net.fortuna.ical4j.model.property.DateProperty
import net.fortuna.ical4j.model.property.DtEnd
import net.fortuna.ical4j.model.property.Due
import net.fortuna.ical4j.model.property.PercentComplete
import net.fortuna.ical4j.model.property.ProdId
import net.fortuna.ical4j.model.property.immutable.ImmutableCalScale
import net.fortuna.ical4j.model.property.immutable.ImmutableVersion
import kotlinx.coroutines.Dispatchers
import org.slf4j.helpers.NOPLogger
// The names this file uses for the ical4j, slf4j and okio classes.
import org.slf4j.Logger as Logger2
import okio.Buffer as ByteQueue
import net.fortuna.ical4j.model.Calendar as VCalendar
import net.fortuna.ical4j.model.component.VEvent as VEventComponent
import net.fortuna.ical4j.model.component.VToDo as TodoComponent
import net.fortuna.ical4j.model.property.Completed as CompletedStatus
import net.fortuna.ical4j.model.property.Description as DescriptionProperty
import net.fortuna.ical4j.model.property.DtStamp as TimestampProperty
import net.fortuna.ical4j.model.property.DtStart as DtStartProperty
import net.fortuna.ical4j.model.property.Location as LocationProperty
import net.fortuna.ical4j.model.property.Status as StatusProperty
import net.fortuna.ical4j.model.property.Summary as ProjectName
import net.fortuna.ical4j.model.property.Uid as TypedTextProperty

/**
 * Only onComplete and onUpdate read mode. A value of 6 silences both, and any other value logs
 * under the ProfileInstaller tag. The secondary constructors fix mode at 13 or 20, so both of them
 * log.
 */
class AccountRepository(val mode: Int) : Resolver, QueryProvider, Attacher, Listener {
    /**
     * The logger argument is not kept; this constructor only chooses mode 13.
     */
    constructor(logger: Logger3) : this(13)

    constructor() : this(20) {
        val list: List<*> = Collections.EMPTY_LIST
    }

    /**
     * Ignores the name and always returns the no-op slf4j logger, so anything logged through the
     * result is discarded.
     */
    override fun resolve(s: String): Logger2 {
        return NOPLogger.NOP_LOGGER
    }

    /**
     * Counts join rows, not distinct shopping collections. A shopping row is paired with every
     * mapping of the same accountId that matches on providerListId, on collectionUrl, or on the id
     * 'legacy-shopping:' followed by the accountId. A row that matches two mappings is therefore
     * counted twice.
     */
    override fun getLegacyShoppingCountQuery(): String {
        return "SELECT COUNT(*)\nFROM shopping_collection AS shopping\nINNER JOIN task_list_mapping AS mapping\n    ON mapping.accountId = shopping.accountId\n    AND (\n        mapping.providerListId = shopping.providerListId\n        OR mapping.collectionUrl = shopping.collectionUrl\n        OR mapping.id = 'legacy-shopping:' || shopping.accountId\n    )"
    }

    override fun attach(statement: StatementPort) {}

    /**
     * Mode 6 stays silent; every other mode writes one debug line.
     */
    override fun onComplete() {
        when (mode) {
            6 -> {}
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun onUpdate(code: Int, data: Any?) {
        when (mode) {
            6 -> {}
            else -> {
                // Code 9 and any unlisted code fall to the empty message, which is still logged.
                val message: String = when (code) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6, 7 and 8 are logged as errors with data attached as the throwable. For
                // those codes data must be null or a Throwable, or the cast throws
                // ClassCastException.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, data as Throwable?)
                }
            }
        }
    }

    /**
     * Builds one VEVENT carrying UID, DTSTAMP, SUMMARY, DESCRIPTION, LOCATION, DTSTART, DTEND and
     * STATUS, and returns it as serialized calendar bytes. The result is subject to
     * writeCalendar's size limit.
     */
    fun serializeEvent(event: CanonicalEvent, instant: Instant): ByteArray {
        // A scheduling-managed event is refused before any component is built, so nothing is
        // serialized for it.
        if (event.schedulingManaged) {
            throw RemoteOnlyException("calendar component is remote-only")
        }
        // Built without the DTSTAMP of now: the one DTSTAMP is the given instant.
        val component = VEventComponent(false)
        val uid = event.uid
        appendInterceptor(component, TypedTextProperty(uid))
        appendInterceptor(component, TimestampProperty(instant))
        val summary = event.summary
        appendInterceptor(component, ProjectName(summary))
        val description = event.description
        appendInterceptor(component, DescriptionProperty(description))
        val location = event.location
        appendInterceptor(component, LocationProperty(location))
        // The end passed as DTEND is the event's exclusive end, converted the same way as the
        // start.
        val startTemporal = DateTimeUtils.toTemporal(event.start)
        appendInterceptor(component, DtStartProperty(startTemporal))
        val endTemporal = DateTimeUtils.toTemporal(event.endExclusive)
        appendInterceptor(component, DtEnd(endTemporal))
        val status = event.status
        // Uppercasing with Locale.ROOT keeps the STATUS value independent of the device language;
        // for example, "confirmed" always becomes "CONFIRMED".
        val locale = Locale.ROOT
        val upperCase = status.uppercase(locale)
        appendInterceptor(component, StatusProperty(Objects.requireNonNull(upperCase)))
        return writeCalendar(buildCalendar(component))
    }

    /**
     * Builds one VTODO with UID, DTSTAMP, SUMMARY, DESCRIPTION and STATUS, and adds DTSTART, DUE
     * and COMPLETED only when the task has them. Unlike serializeEvent it has no remote-only
     * check.
     */
    fun serializeTodo(task: TaskItem, instant: Instant): ByteArray {
        val component = TodoComponent(false)
        val uid = task.uid
        appendInterceptor(component, TypedTextProperty(uid))
        appendInterceptor(component, TimestampProperty(instant))
        val summary = task.summary
        appendInterceptor(component, ProjectName(summary))
        val description = task.description
        appendInterceptor(component, DescriptionProperty(description))
        val status = task.status
        val locale = Locale.ROOT
        val upperCase = status.uppercase(locale)
        appendInterceptor(component, StatusProperty(Objects.requireNonNull(upperCase)))
        val start = task.start
        if (start != null) {
            val temporal = DateTimeUtils.toTemporal(start)
            appendInterceptor(component, DtStartProperty(temporal))
        }
        val due = task.due
        if (due != null) {
            val dueTemporal = DateTimeUtils.toTemporal(due)
            appendInterceptor(component, Due(dueTemporal))
        }
        val completed = task.completed
        if (completed != null) {
            appendInterceptor(component, CompletedStatus(completed))
        }
        // The status check ignores case. A task with status "completed" is written as STATUS
        // COMPLETED and also gets PERCENT-COMPLETE 100, while "in-process" gets no
        // PERCENT-COMPLETE.
        if (status.equals("COMPLETED", ignoreCase = true)) {
            appendInterceptor(component, PercentComplete(100))
        }
        return writeCalendar(buildCalendar(component))
    }

    // The sync engine expands through an instance (AccountRepository(11)).
    fun expandEvents(engine: CalendarBundle, range: DateRange): List<ExpandedEventOccurrence> = Companion.expandEvents(engine, range)

    /**
     * Delegates to the companion's expandTasks with the same bundle and range.
     */
    fun expandTasks(engine: CalendarBundle, range: DateRange): TaskExpansionResult = Companion.expandTasks(engine, range)

    /**
     * Parses and checks the URL, then runs a DavOperation with the credentials on
     * Dispatchers.Default and wraps its Context2 result in CalendarSet. URL and argument failures
     * map to fixed outcomes instead of exceptions. Exceptions not caught here propagate to the
     * caller.
     */
    suspend fun execute(url: String, username: String, password: CharArray): DiscoveryOutcome {
        try {
            val builder = HttpUrlBuilder()
            // The URL is parsed with no base, so it must be absolute to build.
            builder.parse(null, url)
            val parsedUrl = builder.build()
            // The URL is checked before any credentials object or client exists, so a rejected URL
            // never opens a connection resource.
            CursorColumns.checkUrl(parsedUrl)
            val credentials = CharStream(username, password)
            // The nested use blocks close the client first and then the credentials, whether the
            // operation returns or throws.
            return credentials.use {
                WebDavClient().use { client ->
                    val result = AppUtils.withContextCall(Dispatchers.Default, DavOperation(client, credentials, parsedUrl, null)) as Context2
                    CalendarSet(result)
                }
            }
        } catch (e: InvalidUrlException) {
            // An InvalidUrlException gives FailureHolder, while IllegalArgumentException and
            // BaseIoException both give SentinelHolder.
            return FailureHolder
        } catch (e: IllegalArgumentException) {
            return SentinelHolder
        } catch (e: BaseIoException) {
            return SentinelHolder
        }
    }

    /**
     * Serializes a calendar to bytes and sends both a write failure and an oversized result
     * through the same rejection path.
     */
    fun writeCalendar(calendar: VCalendar): ByteArray {
        val bytes = try {
            val stream = ByteArrayOutputStream()
            stream.use {
                // CalendarOutputter(false) writes without validating the calendar first.
                CalendarOutputter(false).output(calendar, it)
                it.toByteArray()
            }
        } catch (e: IOException) {
            // ParseException.reject() is called, and a NullPointerException follows if that call
            // returns.
            ParseException.reject()
            throw NullPointerException()
        }
        // Serialized calendars are limited to 8 MiB.
        if (bytes.size > 8388608) {
            ParseException.reject()
            throw NullPointerException()
        }
        return bytes
    }

    private fun doNothing() {}

    private fun ignore(code: Int, data: Any?) {}

    companion object {
        /**
         * Splits a query string into a flat list of alternating names and values. For example,
         * "a=1&b" gives ["a", "1", "b", null], so a pair without '=' gets a null value rather than
         * an empty one.
         */
        fun splitQuery(s: String): ArrayList<String?> {
            val list = ArrayList<String?>()
            var end = 0
            var start = 0
            // The loop also runs when start equals the length. So an empty string gives ["",
            // null], and a trailing '&' adds a final empty name with a null value.
            while (start <= s.length) {
                end = StringUtil.indexOfChar(s, '&', start, 4)
                if (end == -1) {
                    end = s.length
                }
                val equals = StringUtil.indexOfChar(s, '=', start, 4)
                // An '=' found beyond the current '&' belongs to a later pair. For example, in
                // "a&b=1" the first pair becomes "a" with null, and the second becomes "b" with
                // "1".
                if (equals != -1 && equals <= end) {
                    list.add(s.substring(start, equals))
                    val valueStart = equals + 1
                    list.add(s.substring(valueStart, end))
                } else {
                    list.add(s.substring(start, end))
                    list.add(null)
                }
                start = end + 1
            }
            return list
        }

        /**
         * Binary-searches a byte table of newline-terminated lines in sorted byte order for the
         * name formed by joining labels from labelIndex onward with dots. For example, labels
         * ["www", "ex", "com"] with labelIndex 1 looks for "ex.com". Returns the matching line as
         * UTF-8 text, or null when the search range empties.
         */
        fun lookupDomain(table: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var high = table.size
            var low = 0
            while (low < high) {
                // The midpoint is a byte offset that may fall inside a line, so the loop backs up
                // to the previous '\n', or to -1 at the table start, to find the line's first
                // byte.
                val mid = (low + high) / 2
                var lineBreak = mid
                while (lineBreak > -1 && table[lineBreak] != 10.toByte()) {
                    lineBreak--
                }
                val lineStart = lineBreak + 1
                var offset = 1
                var lineEnd = 0
                // This forward scan starts one byte into the line and has no bound check. It
                // relies on every line being non-empty and ending in '\n', including the last one.
                while (true) {
                    lineEnd = lineStart + offset
                    if (table[lineEnd] == 10.toByte()) {
                        break
                    }
                    offset++
                }
                val lineLength = lineEnd - lineStart
                var currentLabel = labelIndex
                var byteIndex = 0
                var expectDot = 0
                var labelByteIndex = 0
                var compare = 0
                // Compares the joined name with the line one byte at a time, treating both as
                // unsigned. expectDot inserts a '.' between labels without taking a byte from
                // either label.
                while (true) {
                    val value: Int
                    if (expectDot != 0) {
                        value = 46
                        expectDot = 0
                    } else {
                        val labelByte = labels[currentLabel][labelByteIndex]
                        value = labelByte.toInt() and 255
                    }
                    val lineByte = table[lineStart + byteIndex]
                    compare = value - (lineByte.toInt() and 255)
                    if (compare != 0) {
                        break
                    }
                    byteIndex++
                    labelByteIndex++
                    if (byteIndex == lineLength) {
                        break
                    }
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = 1
                    // Setting -1 makes the increment after the injected dot land on 0, so the next
                    // label is read from its first byte.
                    labelByteIndex = -1
                }
                // A positive difference means the name sorts after this line, so the search moves
                // past lineEnd. A negative one falls through to the end of the loop, which
                // searches before the line.
                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    val remainingLine = lineLength - byteIndex
                    var remainingLabels = labels[currentLabel].size - labelByteIndex
                    val nextLabel = currentLabel + 1
                    val labelCount = labels.size
                    var index = nextLabel
                    while (index < labelCount) {
                        remainingLabels += labels[index].size
                        index++
                    }
                    // When all compared bytes were equal, the shorter side sorts first. Leftover
                    // name bytes move the search later, and leftover line bytes move it earlier. A
                    // match needs both sides used up, so "ex.com" does not match a line "ex.co" or
                    // "ex.community".
                    if (remainingLabels >= remainingLine) {
                        if (remainingLabels <= remainingLine) {
                            return String(table, lineStart, lineLength, StandardCharsets.UTF_8)
                        } else {
                            low = lineEnd + 1
                            continue
                        }
                    }
                }
                // Ending the range at the line's own '\n' excludes this line and everything after
                // it.
                high = lineBreak
            }
            return null
        }

        /**
         * Percent-encodes s between pos and limit. It encodes control characters, DEL, non-ASCII
         * code points when unicode is false, characters in encodeSet, and '%' unless it is treated
         * as already encoded. It returns the plain substring when nothing needs changing.
         */
        fun percentEncode(
            s: String,
            encodeSet: String,
            pos: Int = 0,
            limit: Int = s.length,
            alreadyEncoded: Boolean = false,
            strict: Boolean = false,
            plusIsSpace: Boolean = false,
            unicode: Boolean = false
        ): String {
            var index = pos
            while (index < limit) {
                val codePoint = s.codePointAt(index)
                // This first scan only finds the first code point that needs work. Everything
                // before it is copied unchanged into the buffer, and the slow loop starts there.
                if (codePoint < 32 || codePoint == 127 || (codePoint >= 128 && !unicode) || StringUtil.containsChar(
                        encodeSet,
                        codePoint.toChar()
                    ) || (codePoint == 37 && (!alreadyEncoded || (strict && !isPercentEncodedAt(
                        s,
                        index,
                        limit
                    )))) ||
                    (codePoint == 43 && plusIsSpace)
                ) {
                    val buffer = ByteQueue()
                    buffer.writeUtf8(s, pos, index)
                    var encoded: ByteQueue? = null
                    while (index < limit) {
                        val current = s.codePointAt(index)
                        // When alreadyEncoded is set, tab, line feed, form feed and carriage
                        // return are dropped instead of encoded.
                        if (!alreadyEncoded || (current != 9 && current != 10 && current != 12 && current != 13)) {
                            if (current == 43 && plusIsSpace) {
                                // With plusIsSpace, '+' is kept as "+" when the input is treated
                                // as already encoded, and otherwise becomes "%2B".
                                buffer.writeUtf8(if (alreadyEncoded) "+" else "%2B")
                            } else if (current < 32 || current == 127 || (current >= 128 && !unicode) || StringUtil.containsChar(
                                    encodeSet,
                                    current.toChar()
                                ) || (current == 37 && (!alreadyEncoded || (strict && !isPercentEncodedAt(
                                    s,
                                    index,
                                    limit
                                ))))
                            ) {
                                if (encoded == null) {
                                    encoded = ByteQueue()
                                }
                                // Each UTF-8 byte of the code point becomes '%' followed by two
                                // digits from HEX_DIGITS, high nibble first. For example, U+00E9
                                // has the bytes 0xC3 and 0xA9, so it produces two escapes.
                                encoded.writeUtf8CodePoint(current)
                                while (!encoded.exhausted()) {
                                    val byteValue = encoded.readByte()
                                    buffer.writeByte(37)
                                    val highDigit = ParsedUrl.HEX_DIGITS[((byteValue.toInt() and 255) shr 4) and 15]
                                    buffer.writeByte(highDigit.code)
                                    val lowDigit = ParsedUrl.HEX_DIGITS[byteValue.toInt() and 15]
                                    buffer.writeByte(lowDigit.code)
                                }
                            } else {
                                buffer.writeUtf8CodePoint(current)
                            }
                        }
                        index += Character.charCount(current)
                    }
                    return buffer.readString(buffer.size, Charsets.UTF_8)
                }
                index += Character.charCount(codePoint)
            }
            val substring = s.substring(pos, limit)
            return substring
        }

        /**
         * The occurrence id comes from computeUidHash over the "sncd-e-" prefix, the series UID
         * and the occurrence key. The same id is stored in the Cache of kind
         * EVENT_SERIES_OCCURRENCE.
         */
        fun buildEventOccurrence(event: CanonicalEvent, key: String): ExpandedEventOccurrence {
            val uid = event.uid
            val id = computeUidHash("sncd-e-", uid, key)
            return ExpandedEventOccurrence(key, id, Cache(ItemKind.EVENT_SERIES_OCCURRENCE, id), event)
        }

        /**
         * Groups the bundle snapshot's VEVENTs by UID and expands each recurring master into
         * occurrences inside range. Overrides are then applied by recurrence key, and everything
         * is returned as one sorted list. Non-recurring series add nothing to the list. A UID
         * without exactly one master, or a component without a matching entry, takes the rejection
         * path.
         */
        fun expandEvents(engine: CalendarBundle, range: DateRange): List<ExpandedEventOccurrence> {
            val items = engine.buildSnapshot().getComponents<CalendarComponent>()
            val list = ArrayList<Any?>()
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is VEventComponent) {
                    list.add(next)
                }
            }
            val entries = engine.events
            val capacity = entries.size
            val initialCapacity = if (capacity < 16) 16 else capacity
            // The entry map is keyed by entry.id. Later lookups use TaskSyncUtils.parseEvent's
            // result for a component, so those two values must be equal for a component to find
            // its entry. The initial capacity is the entry count, with a minimum of 16.
            val map = LinkedHashMap<Any?, EventEntry>(initialCapacity)
            val entryIterator = entries.iterator()
            while (entryIterator.hasNext()) {
                val entry = entryIterator.next()
                map[entry.id] = entry
            }
            // A LinkedHashMap keeps UIDs in first-seen order, and each group keeps its components
            // in snapshot order.
            val byUid = LinkedHashMap<String, MutableList<Any?>>()
            for (component in list) {
                val uid = CodecUtils.requireUid(component as VEventComponent)
                var group = byUid[uid]
                if (group == null) {
                    group = ArrayList()
                    byUid[uid] = group
                }
                group.add(component)
            }
            val result = ArrayList<Any?>()
            for (value in byUid.values) {
                // Exactly one master component (without RECURRENCE-ID) is expected per UID.
                var master: VEventComponent? = null
                // Components with a RECURRENCE-ID are skipped here. Finding a second master clears
                // master and stops the loop, so zero masters and two masters both reach the
                // rejection below.
                var found = false
                val groupIterator = value.iterator()
                while (groupIterator.hasNext()) {
                    val next = groupIterator.next()
                    if (TaskSyncUtils.parseEvent(next as VEventComponent).recurrenceId != null) {
                        continue
                    }
                    found = if (!found) {
                        master = next
                        true
                    } else {
                        master = null
                        break
                    }
                }
                val masterComponent = master ?: run {
                    ParseException.reject()
                    throw NullPointerException()
                }
                val overrides = ArrayList<Any?>()
                for (component in value) {
                    if (TaskSyncUtils.parseEvent(component as VEventComponent).recurrenceId != null) {
                        overrides.add(component)
                    }
                }
                if (!TaskSyncUtils.isRecurring(masterComponent)) {
                    val none = emptyList<Any?>()
                    result.addAll(none)
                    continue
                }
                // Because the group has exactly one master, this counts its overrides. More than
                // 1000 overrides fail the whole expansion.
                if (value.size - 1 > 1000) {
                    throw TooManyOccurrencesException()
                }
                val masterEntry = map[TaskSyncUtils.parseEvent(masterComponent)] ?: run {
                    ParseException.reject()
                    throw NullPointerException()
                }
                val masterEvent = masterEntry.event
                val start = masterEvent.start
                DateValues.prepareOverrides(overrides, start)
                val occurrences = LinkedHashMap<String, Any?>()
                // Each generated period is mapped back with withTemporal onto the form of the
                // master's start and exclusive end. Each occurrence is a copy of the master with
                // only start and end replaced.
                for (period in DateValues.expandOccurrences(
                    masterComponent,
                    start,
                    range
                )) {
                    val periodStart = period.start!!
                    val occurrenceStart = DateValues.withTemporal(periodStart, start)
                    val periodEnd = period.end!!
                    val occurrenceEnd = DateValues.withTemporal(periodEnd, masterEvent.endExclusive)
                    // The occurrence key is the iCal text of the generated start. Overrides use it
                    // to find their instance, because their RECURRENCE-ID names that original
                    // start.
                    val key = DateValues.toIcalString(occurrenceStart)
                    val occurrence = CanonicalEvent(
                        masterEvent.uid,
                        masterEvent.summary,
                        masterEvent.description,
                        masterEvent.location,
                        occurrenceStart,
                        occurrenceEnd,
                        masterEvent.status,
                        masterEvent.schedulingManaged
                    )
                    // Range filtering uses only the occurrence start, so an occurrence that starts
                    // before range is dropped even if it ends inside it.
                    if (DateValues.isWithinRange(occurrenceStart, range)) {
                        occurrences.put(key, buildEventOccurrence(occurrence, key))
                    }
                }
                // Consider a daily master expanded over Monday to Wednesday. An override whose
                // RECURRENCE-ID is Tuesday's original start removes Tuesday's generated entry. If
                // the override is not cancelled and its own start is in range, it takes Tuesday's
                // place under the same key, even if it was moved to Thursday. A cancelled override
                // leaves Tuesday out.
                for (component in overrides) {
                    val overrideComponent = component as VEventComponent
                    val overrideEntry = map[TaskSyncUtils.parseEvent(overrideComponent)] ?: run {
                        ParseException.reject()
                        throw NullPointerException()
                    }
                    val overrideEvent = overrideEntry.event
                    val property = CodecUtils.findProperty(overrideComponent, "RECURRENCE-ID")
                    val recurrenceId = property as DateProperty<*>? ?: run {
                        ParseException.reject()
                        throw NullPointerException()
                    }
                    val key = DateValues.toIcalString(DateTimeUtils.fromTemporal(recurrenceId))
                    // The generated instance is removed first, so a cancelled or out-of-range
                    // override deletes the instance instead of leaving the unmodified copy.
                    occurrences.remove(key)
                    if (!overrideEvent.status.equals("CANCELLED", ignoreCase = true) && DateValues.isWithinRange(
                            overrideEvent.start,
                            range
                        )
                    ) {
                        occurrences.put(key, buildEventOccurrence(overrideEvent, key))
                    }
                }
                // The cap counts the occurrences left after overrides for one UID; more than 1000
                // fails the whole call.
                if (occurrences.size > 1000) {
                    throw TooManyOccurrencesException()
                }
                val values = occurrences.values.toList()
                result.addAll(values)
            }
            // The combined list from all UIDs is sorted with the comparator that
            // CodecUtils.combineRequirements builds from ReferenceMapper(range, 0) and
            // EventOrdering.
            return result.sortedWith(CodecUtils.combineRequirements(ReferenceMapper(range, 0), EventOrdering)) as List<ExpandedEventOccurrence>
        }

        /**
         * Does the same UID grouping, master check and override handling as expandEvents, but for
         * VTODOs. It returns the sorted occurrences together with the entry ids of recurring
         * masters that have neither start nor due. Each UID adds one ExpansionPart, and
         * non-recurring masters add a part built with no arguments.
         */
        fun expandTasks(engine: CalendarBundle, range: DateRange): TaskExpansionResult {
            val items = engine.buildSnapshot().getComponents<CalendarComponent>()
            val list = ArrayList<Any?>()
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is TodoComponent) {
                    list.add(next)
                }
            }
            val entries = engine.todos
            val capacity = entries.size
            val initialCapacity = if (capacity < 16) 16 else capacity
            val map = LinkedHashMap<Any?, TodoEntry>(initialCapacity)
            val entryIterator = entries.iterator()
            while (entryIterator.hasNext()) {
                val entry = entryIterator.next()
                map[entry.id] = entry
            }
            val byUid = LinkedHashMap<String, MutableList<Any?>>()
            for (component in list) {
                val uid = CodecUtils.requireUid(component as TodoComponent)
                var group = byUid[uid]
                if (group == null) {
                    group = ArrayList()
                    byUid[uid] = group
                }
                group.add(component)
            }
            val parts = ArrayList<ExpansionPart>(byUid.size)
            for (value in byUid.values) {
                // Exactly one master component (without RECURRENCE-ID) is expected per UID.
                var master: TodoComponent? = null
                var found = false
                val groupIterator = value.iterator()
                while (groupIterator.hasNext()) {
                    val next = groupIterator.next()
                    if (TaskSyncUtils.parseEvent(next as TodoComponent).recurrenceId != null) {
                        continue
                    }
                    found = if (!found) {
                        master = next
                        true
                    } else {
                        master = null
                        break
                    }
                }
                val masterComponent = master ?: run {
                    ParseException.reject()
                    throw NullPointerException()
                }
                val overrides = ArrayList<Any?>()
                for (component in value) {
                    if (TaskSyncUtils.parseEvent(component as TodoComponent).recurrenceId != null) {
                        overrides.add(component)
                    }
                }
                if (!TaskSyncUtils.isRecurring(masterComponent)) {
                    val part = ExpansionPart()
                    parts.add(part)
                    continue
                }
                if (value.size - 1 > 1000) {
                    throw TooManyOccurrencesException()
                }
                val masterEntry = map[TaskSyncUtils.parseEvent(masterComponent)] ?: run {
                    ParseException.reject()
                    throw NullPointerException()
                }
                val masterTask = masterEntry.todo
                val start = masterTask.start
                val due = masterTask.due
                // The start is preferred and the due date is the fallback. A recurring task with
                // neither cannot be placed in time, so only its entry id is reported as not
                // representable.
                val reference = start ?: due
                if (reference == null) {
                    parts.add(ExpansionPart(notRepresentable = NotRepresentableTask(masterEntry.id)))
                    continue
                }
                DateValues.prepareOverrides(overrides, reference)
                // Expansion works on a copy of the single master, so adding a missing DTSTART or
                // DUE does not change the component in the bundle snapshot.
                val copy = (value.single {
                    TaskSyncUtils.parseEvent(it as TodoComponent).recurrenceId == null
                } as TodoComponent).copy()
                val fallback = start ?: due ?: run {
                    ParseException.reject()
                    throw NullPointerException()
                }
                // Recurrence expansion needs both a start and a due date on the copied master.
                if (start == null) {
                    val temporal = DateTimeUtils.toTemporal(fallback)
                    appendInterceptor(copy, DtStartProperty(temporal))
                }
                if (due == null) {
                    val temporal = DateTimeUtils.toTemporal(fallback)
                    appendInterceptor(copy, Due(temporal))
                }
                val occurrences = LinkedHashMap<String, Any?>()
                for (period in DateValues.expandOccurrences(
                    copy,
                    reference, range
                )) {
                    val periodStart = period.start!!
                    val refResolved = DateValues.withTemporal(periodStart, reference)
                    val key = DateValues.toIcalString(refResolved)
                    val dueResolved: CalDavDate
                    val startResolved: CalDavDate?
                    if (start != null) {
                        startResolved = refResolved
                        if (due != null) {
                            val periodEnd = period.end!!
                            dueResolved = DateValues.withTemporal(periodEnd, due)
                        } else {
                            dueResolved = refResolved
                        }
                    } else {
                        startResolved = null
                        dueResolved = refResolved
                    }
                    val occurrence = TaskItem(
                        masterTask.uid,
                        masterTask.summary,
                        masterTask.description,
                        startResolved,
                        dueResolved,
                        masterTask.status,
                        masterTask.completed
                    )
                    // The range test uses the occurrence start, or its due when the start is null.
                    if (DateValues.isWithinRange(startResolved ?: dueResolved, range)) {
                        occurrences.put(key, buildTaskOccurrence(occurrence, key))
                    }
                }
                val overrideList = ArrayList<Any?>()
                for (component in value) {
                    if (TaskSyncUtils.parseEvent(component as TodoComponent).recurrenceId != null) {
                        overrideList.add(component)
                    }
                }
                for (component in overrideList) {
                    val overrideComponent = component as TodoComponent
                    val overrideEntry = map[TaskSyncUtils.parseEvent(overrideComponent)]
                        ?: run {
                            ParseException.reject()
                            throw NullPointerException()
                        }
                    val overrideTask = overrideEntry.todo
                    val property = CodecUtils.findProperty(overrideComponent, "RECURRENCE-ID")
                    val recurrenceId = property as DateProperty<*>? ?: run {
                        ParseException.reject()
                        throw NullPointerException()
                    }
                    val key = DateValues.toIcalString(DateTimeUtils.fromTemporal(recurrenceId))
                    occurrences.remove(key)
                    val date = overrideTask.start ?: overrideTask.due
                    // An override is placed only if it has a start or a due, is not CANCELLED, and
                    // that date is in range. In every case it still removes the generated instance
                    // with its key.
                    if (date != null && !overrideTask.status.equals("CANCELLED", ignoreCase = true) &&
                        DateValues.isWithinRange(date, range)
                    ) {
                        occurrences.put(key, buildTaskOccurrence(overrideTask, key))
                    }
                }
                if (occurrences.size > 1000) {
                    throw TooManyOccurrencesException()
                }
                val part = ExpansionPart(occurrences.values.toList())
                parts.add(part)
            }
            val all = ArrayList<Any?>()
            for (part in parts) {
                all.addAll(part.occurrences)
            }
            // Occurrences are collected part by part in UID order, then sorted with
            // ReferenceMapper(range, 1) and TaskOrdering. The not-representable ids keep their UID
            // order and are not sorted.
            val sorted = all.sortedWith(CodecUtils.combineRequirements(ReferenceMapper(range, 1), TaskOrdering))
            val notRepresentable = ArrayList<Any?>()
            for (part in parts) {
                val task = part.notRepresentable
                if (task != null) {
                    notRepresentable.add(task)
                }
            }
            return TaskExpansionResult(sorted, notRepresentable)
        }

        /**
         * Converts epoch milliseconds to an Instant and passes null through unchanged.
         */
        @JvmStatic
        fun toInstant(millis: Long?): Instant? {
            if (millis != null) {
                return Instant.ofEpochMilli(millis)
            }
            return null
        }

        /**
         * Converts an Instant to epoch milliseconds and passes null through unchanged; toInstant
         * reverses it.
         */
        @JvmStatic
        fun toEpochMillis(instant: Instant?): Long? {
            if (instant != null) {
                return instant.toEpochMilli()
            }
            return null
        }

        /**
         * True when s has '%' at pos followed by two hex digits, all before limit. For example,
         * "%4G" is false, and "%41" with limit 3 is true.
         */
        fun isPercentEncodedAt(s: String, pos: Int, limit: Int): Boolean {
            val last = pos + 2
            return last < limit && s[pos] == '%' && ArrayUtils.hexValue(s[pos + 1]) != -1 && ArrayUtils.hexValue(
                s[last]
            ) != -1
        }

        /**
         * Adds PRODID, VERSION 2.0 and CALSCALE, then appends the component.
         */
        fun buildCalendar(component: CalendarComponent): VCalendar {
            val calendar = VCalendar()
            val productId = ProdId("-//Supernote CalDAV Sync//EN")
            appendInterceptor(calendar, productId)
            appendInterceptor(calendar, ImmutableVersion.VERSION_2_0)
            appendInterceptor(calendar, ImmutableCalScale.GREGORIAN)
            calendar.add<VCalendar>(component)
            return calendar
        }

        /**
         * Decodes %XY escapes and, with plusIsSpace, turns '+' into a space. It returns the plain
         * substring when neither character appears. For example, "a%41+b" with plusIsSpace gives
         * "aA b".
         */
        fun percentDecode(s: String, pos: Int = 0, limit: Int = s.length, plusIsSpace: Boolean = false): String {
            var index = pos
            while (index < limit) {
                val charAt = s[index]
                if (charAt == '%' || (charAt == '+' && plusIsSpace)) {
                    val buffer = ByteQueue()
                    buffer.writeUtf8(s, pos, index)
                    var current = index
                    while (current < limit) {
                        val codePoint = s.codePointAt(current)
                        // A '%' needs two characters after it before limit and two hex digits.
                        // Otherwise, as in "%4" or "%zz", the '%' is copied literally and decoding
                        // continues with the next character.
                        if (codePoint == 37 && current + 2 < limit) {
                            val last = current + 2
                            val high = ArrayUtils.hexValue(s[current + 1])
                            val low = ArrayUtils.hexValue(s[last])
                            if (high != -1 && low != -1) {
                                // Decoded bytes collect in the buffer and are read as UTF-8 only
                                // at the end, so a multi-byte sequence split across escapes, such
                                // as "%C3%A9", becomes one character.
                                buffer.writeByte((high shl 4) + low)
                                current = Character.charCount(codePoint) + last
                                continue
                            }
                        } else if (codePoint == 43 && plusIsSpace) {
                            buffer.writeByte(32)
                            current++
                            continue
                        }
                        buffer.writeUtf8CodePoint(codePoint)
                        current += Character.charCount(codePoint)
                    }
                    return buffer.readString(buffer.size, Charsets.UTF_8)
                }
                index++
            }
            val substring = s.substring(pos, limit)
            return substring
        }

        /**
         * Parses a JSON array text into a list of strings, and returns null for null input.
         * Malformed text throws JSONException from the JSONArray constructor.
         */
        @Throws(JSONException::class)
        fun parseJsonList(s: String?): ArrayList<String>? {
            if (s == null) {
                return null
            }
            val array = JSONArray(s)
            val length = array.length()
            val list = ArrayList<String>(length)
            var i = 0
            while (i < length) {
                val string = array.getString(i)
                list.add(string)
                i++
            }
            return list
        }

        /**
         * Writes each list item into a JSONArray and returns its JSON text; parseJsonList reads
         * that text back.
         */
        fun toJsonArray(list: List<*>): String {
            val array = JSONArray()
            for (item in list) {
                array.put(item)
            }
            return array.toString()
        }

        /**
         * ItemKind.valueOf throws IllegalArgumentException for a name that is not an ItemKind
         * constant; kindName gives the exact text this accepts.
         */
        fun toKind(s: String): ItemKind {
            return ItemKind.valueOf(s)
        }

        fun kindName(kind: ItemKind): String {
            return kind.name
        }

        /**
         * Builds a task occurrence like buildEventOccurrence but with the "sncd-t-" prefix and
         * kind TASK_SERIES_OCCURRENCE. The different prefix separates task ids from event ids that
         * share a UID and key.
         */
        fun buildTaskOccurrence(task: TaskItem, key: String): ExpandedTaskOccurrence {
            val uid = task.uid
            val id = computeUidHash("sncd-t-", uid, key)
            return ExpandedTaskOccurrence(key, id, Cache(ItemKind.TASK_SERIES_OCCURRENCE, id), task)
        }
    }
}
