/*
 * Static helpers shared across the app, exposed to Java through @JvmStatic and @JvmField on the
 * companion. They derive stable keys by SHA-256 over NUL-joined strings, encode and decode
 * little-endian integers byte by byte, compress and decompress zlib data, read an HTTP body under
 * a byte limit, and read and replace iCalendar properties by name. A further group works with
 * kotlinx.coroutines internals: it formats continuations, finds an undispatched frame to save
 * thread context into, forwards a channel into a flow collector, and merges coroutine contexts
 * that hold copyable elements. readLongLE and writeShortLE are built on readFully and writeLongLE.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.PropertyContainer
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Holds only companion statics; subclasses add nothing but their own filterEntries.
 */
abstract class CodecUtils {
    companion object {
        /**
         * A shared zero-length array, so callers that need an empty array of continuations can
         * reuse it without allocating.
         */
        @JvmField
        val EMPTY_CONTINUATIONS: Array<Continuation<Any?>> = emptyArray()

        @JvmField
        val CODES: IntArray = intArrayOf(13, 15, 14)

        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun buildKey(parent: String, vararg parts: String): String {
            var suffix = hashStrings(parent, *parts)
            return "$parent-$suffix"
        }

        @JvmStatic
        fun hashKey(parent: String, vararg parts: String): String {
            // Same digest and form as buildKey.
            val key = hashStringsShort(parent, *parts)
            return "$parent-$key"
        }

        /**
         * The NUL separator keeps ("ab", "c") and ("a", "bc") apart as long as no part contains
         * NUL. Each of the 32 digest bytes becomes two lowercase hex digits, since %x on a
         * negative Byte prints its unsigned value, so the result is always 64 characters.
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun hashStrings(vararg parts: String): String =
            MessageDigest.getInstance("SHA-256")
                .digest(parts.joinToString("\u0000").toByteArray(StandardCharsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * Runs the same computation as hashStrings, so its result is also the full 64-character
         * digest.
         */
        @JvmStatic
        fun hashStringsShort(vararg parts: String): String =
            MessageDigest.getInstance("SHA-256")
                .digest(parts.joinToString("\u0000").toByteArray(StandardCharsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * When toString itself throws, the class name stands in for it, so the result is always
         * "text@identityhash" and never an exception.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun safeToString(value: Continuation<Any?>): String {
            // DispatchedContinuation values use their own toString with no identity suffix.
            if (value is kotlinx.coroutines.internal.DispatchedContinuation<*>) return value.toString()
            val text = runCatching { value.toString() + "@" + identityHex(value) }
            return if (text.exceptionOrNull() != null) {
                value.javaClass.name + "@" + identityHex(value)
            } else text.getOrThrow()
        }

        // Walks up the frames until a handler is found or the chain ends, then hands it the context and state.
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun dispatchToHandler(continuation: Continuation<Any?>, context: CoroutineContext, state: Any?): CoroutineStackFrame? {
            // Stays null unless the walk below finds an UndispatchedCoroutine frame, so null is
            // also the result when nothing matches.
            var handler: kotlinx.coroutines.UndispatchedCoroutine<*>? = null
            // Nothing is dispatched unless the continuation is a stack frame and the context holds
            // the undispatched marker.
            if (continuation is CoroutineStackFrame && context[kotlinx.coroutines.UndispatchedMarker] != null) {
                var current: CoroutineStackFrame = continuation
                // The starting frame is never chosen. Only frames reached through callerFrame are
                // checked, and the walk stops at a DispatchedCoroutine frame.
                while (current !is kotlinx.coroutines.DispatchedCoroutine<*>) {
                    current = current.callerFrame ?: break
                    if (current is kotlinx.coroutines.UndispatchedCoroutine<*>) {
                        handler = current
                        break
                    }
                }
                // Thread context is saved only into a frame that was found; the caller gets that
                // same frame back, or null.
                handler?.saveThreadContext(context, state)
                return handler
            }
            return handler
        }

        /**
         * Uses the identity hash, so overridden hashCode methods do not change the suffix.
         */
        @JvmStatic
        fun identityHex(value: Any?): String = Integer.toHexString(System.identityHashCode(value))

        /**
         * Keeps only the low two bytes, low byte first: 0x1234 writes 0x34 then 0x12, and bits
         * above 16 are dropped.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeShortLE(out: ByteArrayOutputStream, value: Int) =
            writeLongLE(out, value.toLong(), 2)

        /**
         * For ["a", "b"] the joined text "\na,\nb\n" is indented line by line, blank lines
         * included, giving "    \n    a,\n    b\n    },". An empty collection gives " }" with no
         * comma.
         */
        @JvmStatic
        fun joinLines(objects: Collection<*>): String =
            if (objects.isNotEmpty()) objects.joinToString(",\n", "\n", "\n").prependIndent() + "},"
            else " }"

        /**
         * Unlike buildKey the result has no readable prefix; the same kind and uid always give the
         * same 64-character key.
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun absentKey(identity: Cache): String {
            val identityType = identity.kind.name
            return hashStrings("absent", identityType, identity.uid)
        }

        /**
         * The sync token wins only when all three hold; any failure, incomplete state or disabled
         * flag returns value unchanged.
         */
        @JvmStatic
        fun valueIfComplete(completeness: CompletionState, failures: Collection<*>, syncToken: String, value: String, enabled: Boolean): String =
            if (enabled && completeness == CompletionState.COMPLETE && failures.isEmpty()) {
                syncToken
            } else value

        /**
         * chunk must be a SetBuilder, as made by buildSet; any other set type fails the cast with
         * ClassCastException.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun ifNonEmpty(chunk: MutableSet<*>): Set<*> {
            return (chunk as kotlin.collections.builders.SetBuilder<*>).build()
        }

        @JvmStatic
        @Throws(EOFException::class, ResponseTooLargeException::class)
        fun readBodyLimited(body: ResponseBody, limit: Long): ByteArray? {
            // A limit of zero or less throws IllegalArgumentException without touching the body.
            if (limit <= 0) {
                Logger3.illegalArgument("response limit must be positive")
                return null
            }
            // A declared length over the limit fails before any read; an unknown length (-1)
            // passes and is caught by counting below.
            if (body.contentLength() > limit) throw ResponseTooLargeException()
            val readBuffer = Buffer()
            val source = body.source()
            var totalRead = 0L

            while (true) {
                // Asking for at most limit + 1 - totalRead bytes means a body one byte too long is
                // detected without reading more. With limit 10, an 11-byte body is read in one
                // call of 11 and throws; a 10-byte body reads 10, then asks for 1 and gets -1.
                val read = source.read(readBuffer, minOf(8192L, limit + 1 - totalRead))
                when {
                    read == -1L -> return readBuffer.readByteArray(readBuffer.size)
                    else -> {
                        totalRead += read
                        if (totalRead > limit) {
                            // Buffered bytes are discarded before the size error leaves the
                            // method.
                            readBuffer.skip(readBuffer.size)
                            throw ResponseTooLargeException()
                        }
                    }
                }
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeLongLE(out: ByteArrayOutputStream, value: Long, count: Int) {
            // Byte i holds bits 8i to 8i+7, low byte first: 0x010203 with count 2 writes 0x03 then
            // 0x02.
            val bytes = ByteArray(count)
            for (i in 0 until count) {
                bytes[i] = (value shr i * 8 and 255L).toByte()
            }
            out.write(bytes)
        }

        /**
         * Reads exactly compressedSize bytes from the stream's current position and inflates them
         * into a fixed array of uncompressedSize bytes. Both counts must come from the caller,
         * because neither is read from the data.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun inflateExact(input: FileInputStream, compressedSize: Int, uncompressedSize: Int): ByteArray {
            val output = ByteArray(uncompressedSize)
            val inflater = Inflater()
            val buffer = ByteArray(2048)
            var outputOffset = 0
            var inputRead = 0
            try {
                while (!inflater.finished() && !inflater.needsDictionary() && inputRead < compressedSize) {
                    // Reads never go past compressedSize, so bytes that follow the compressed data
                    // in the file stay unread.
                    val read = input.read(buffer, 0, minOf(buffer.size, compressedSize - inputRead))
                    if (read < 0) {
                        throw IllegalStateException(
                            "Invalid zip data. Stream ended after $inputRead bytes. Expected $compressedSize bytes"
                        )
                    }
                    inflater.setInput(buffer, 0, read)
                    try {
                        // Output space passed to inflate shrinks as the array fills, so it never
                        // writes past uncompressedSize.
                        outputOffset += inflater.inflate(output, outputOffset, uncompressedSize - outputOffset)
                        inputRead += read
                    } catch (e: DataFormatException) {
                        throw IllegalStateException(e.message)
                    }
                }
                // Both checks are required: the loop can end with input left over when the
                // inflater finishes or needs a dictionary, and it can consume all input without
                // the inflater reaching the end of the stream.
                check(inputRead == compressedSize) {
                    "Didn't read enough bytes during decompression. expected=$compressedSize actual=$inputRead"
                }
                check(inflater.finished()) { "Inflater did not finish" }
                return output
            } finally {
                // end() frees the inflater's native memory on success and failure alike.
                inflater.end()
            }
        }

        /**
         * Masking with 255 stops sign extension, so byte 0xFF adds 255 and not -1. Bytes [0x34,
         * 0x12] give 0x1234; the shifted ranges never overlap, so the sum equals an OR.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readLongLE(input: InputStream, count: Int): Long =
            readFully(input, count)!!
                .mapIndexed { index, value -> (value.toInt() and 255).toLong() shl index * 8 }
                .sum()

        @JvmStatic
        @Throws(IOException::class)
        fun deflate(input: ByteArray): ByteArray {
            // Level 1 is Deflater's fastest compression setting.
            val deflater = Deflater(1)
            val output = ByteArrayOutputStream()
            try {
                val stream = DeflaterOutputStream(output, deflater)
                // Closing the stream finishes the deflate data and writes its trailer before
                // toByteArray reads output. Closing does not end a Deflater passed in from
                // outside, so the finally block ends it.
                stream.use { out -> out.write(input) }
            } finally {
                deflater.end()
            }

            return output.toByteArray()
        }

        @JvmStatic
        fun requireUid(values: PropertyContainer): String {
            // A missing UID reads as "", so absence and a blank value both end in ParseException.
            val uid = getPropertyValue(values, "UID")
            if (uid.isBlank()) {
                throw ParseException()
            }
            return uid
        }

        @JvmStatic
        fun putOptionalValue(component: PropertyContainer, name: String, value: String, factory: (String) -> Property) {
            // Every property with this name is removed first, so an empty value clears it and a
            // non-empty one leaves only the single property built by factory.
            component.removeAll<PropertyContainer>(name)
            if (value.length > 0) {
                component.add<PropertyContainer>(factory(value))
            }
        }

        /**
         * Null when the container has no property with this name.
         */
        @JvmStatic
        fun findProperty(values: PropertyContainer, name: String): Property? = values.getProperty<Property>(name).orElse(null)

        /**
         * "" when the property is absent or its value is null.
         */
        @JvmStatic
        fun getPropertyValue(values: PropertyContainer, name: String): String = findProperty(values, name)?.value ?: ""

        @JvmStatic
        fun hasProperty(values: PropertyContainer, name: String): Boolean = values.getProperty<Property>(name).isPresent()

        @JvmStatic
        fun requireNotBlank(value: String, message: String) {
            // Whitespace-only text counts as blank; the message passed on reads "<message> must
            // not be blank".
            if (!value.isBlank()) {
                return
            }
            Logger3.illegalArgument(message + " must not be blank")
        }

        /**
         * An immutable one-element set; null is accepted as the element.
         */
        @JvmStatic
        fun singletonSet(value: Any?): Set<Any?> = Collections.singleton(value)

        /**
         * Identical references, including two nulls, compare as 0; otherwise null sorts first, so
         * (null, x) gives -1 and (x, null) gives 1.
         */
        @JvmStatic
        fun compareNullable(left: Comparable<Any>?, right: Comparable<Any>?): Int =
            when {
                left === right -> 0
                left == null -> -1
                right == null -> 1
                else -> left.compareTo(right)
            }

        // Index of the first offset in the table that is not below target + 1.
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun binarySearchIndex(byteString: okio.ByteString, target: Int): Int {
            val cumulative = byteString as okio.SegmentedByteString
            val offsets = cumulative.directory
            // Searching for target + 1 with this bound makes the result the insertion point when
            // there is no exact match.
            val key = target + 1
            var low = 0
            // The upper bound comes from segments.size while values are read from directory.
            // Offsets must be ascending.
            var high = cumulative.segments.size - 1
            var index: Int
            while (true) {
                if (low > high) {
                    // Not found: -low - 1 encodes the insertion point, and inv() turns it back
                    // into low.
                    index = -low - 1
                    break
                }
                index = (low + high) ushr 1
                val offset = offsets[index]
                if (offset < key) {
                    low = index + 1
                } else if (offset > key) {
                    high = index - 1
                } else {
                    break
                }
            }
            // With directory [3, 7, 12], target 6 searches 7 and returns 1, while target 7
            // searches 8, ends with low = 2 and returns 2.
            return if (index >= 0) index else index.inv()
        }

        @JvmStatic
        fun matchesSignature(value: String, signature: String): Boolean {
            if (value == signature) return true
            if (value.isEmpty()) return false
            var depth = 0
            for (index in value.indices) {
                val char = value[index]
                if (index == 0 && char != '(') return false
                if (char == '(') depth++
                else if (char == ')' && --depth == 0 && index != value.length - 1) return false
            }
            return depth == 0 && SharedUtils.equalsNullSafe(
                value.substring(1, value.length - 1).trim(),
                signature
            )
        }

        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun hexDigit(value: Byte): Int {
            // The byte is read as an ASCII character: '7' gives 7, 'a' or 'A' gives 10, and 'g'
            // throws with code 103.
            val digit = Character.digit(value.toInt().toChar(), 16)
            if (digit == -1) {
                throw IllegalArgumentException("Invalid URL encoding: not a valid digit (radix 16): " + value.toInt())
            }
            return digit
        }

        // Forwards every element of the channel to the collector; when consume is set the channel is cancelled afterwards.
        @JvmStatic
        suspend fun emitAllFromChannel(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
            try {
                val iterator = channel.iterator()
                // next() fails when hasNext() was not called before it; a closed channel ends
                // the loop, or hasNext() rethrows its close cause.
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (failure: Throwable) {
                // Any failure, including one thrown by the collector, cancels the channel when
                // consume is set. A failure that is not a CancellationException is wrapped in one
                // as its cause, and the original failure is always rethrown.
                if (consume) {
                    var cause = failure as? CancellationException
                    if (cause == null) {
                        cause = CancellationException("Channel was consumed, consumer had failed")
                        cause.initCause(failure)
                    }
                    channel.cancel(cause)
                }
                throw failure
            }
            // A normal finish cancels the channel with no cause.
            if (consume) {
                channel.cancel(null)
            }
        }

        @JvmStatic
        fun combineContexts(original: CoroutineContext, appended: CoroutineContext, isNew: Boolean): CoroutineContext {
            // The fold tells whether a context holds at least one CopyableThreadContextElement;
            // the fast path below skips all copying when neither does.
            val hasCopyable = { result: Boolean, element: CoroutineContext.Element -> result || element is CopyableThreadContextElement<*> }
            val originalMatches = original.fold(false, hasCopyable)
            val appendedMatches = appended.fold(false, hasCopyable)
            if (!originalMatches && !appendedMatches) {
                // Without copyable elements this is plain context addition, where appended
                // elements replace original ones with the same key.
                return original + appended
            }
            // Otherwise original is folded (its copyable elements copied for a new coroutine, or
            // merged with the appended element of the same key), and the rest of appended is
            // folded only when it matches.
            var leftover = appended
            val folded = original.fold(EmptyCoroutineContext as CoroutineContext) { result, element ->
                if (element !is CopyableThreadContextElement<*>) return@fold result + element
                val newElement = leftover[element.key]
                if (newElement == null) {
                    result + if (isNew) element.copyForChild() else element
                } else {
                    // Merged keys are removed from leftover so that the appended element is not
                    // added a second time below.
                    leftover = leftover.minusKey(element.key)
                    result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
                }
            }
            // Leftover copyable elements are always copied with copyForChild here, whatever isNew
            // is.
            return folded + if (appendedMatches) leftover.fold(EmptyCoroutineContext as CoroutineContext) { result, element ->
                result + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
            } else leftover
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFully(input: InputStream, count: Int): ByteArray? {
            // A count of 0 returns an empty array without reading.
            val data = ByteArray(count)
            var offset = 0
            while (offset < count) {
                // read may return fewer bytes than requested, so the loop keeps reading until
                // count bytes are filled.
                val read = input.read(data, offset, count - offset)
                if (read < 0) {
                    Logger3.illegalState("Not enough bytes to read: " + count)
                    // End of stream before count bytes throws IllegalStateException.
                    return null
                }
                offset += read
            }
            return data
        }

        @JvmStatic
        fun combineRequirements(vararg requirements: (Any?) -> Comparable<*>?): Comparator<Any?> =
            compareBy(*requirements)
    }

    abstract fun filterEntries(values: List<*>, resultType: String): List<*>
}
