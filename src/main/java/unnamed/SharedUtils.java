/*
 * Static helpers used across the app: calendar radio options keyed by generated view ids, strict
 * UTF-8 conversion that wipes its intermediate buffers, bounds and null-safe equality checks,
 * enum-to-type mapping, UID hashing, MIME type parsing, public key pinning, database file
 * migration, and thin wrappers around coroutine builders. The only static fields are three
 * KeystoreCipher instances made once at class load, each labelled with its own name.
 * addRadioOption must fill a map before checkRadioOption can use it, because checking finds the
 * button id by calendar url in that same map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.obbevan.supernotecaldav.R;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlin.collections.MapsKt;
import androidx.room.coroutines.FlowUtil;
import okio.ByteString;
import androidx.work.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;

public abstract class SharedUtils {

    public static final KeystoreCipher RESUME_TOKEN;

    public static final KeystoreCipher NULL_MARKER;

    public static final KeystoreCipher UNINITIALIZED_MARKER;

    static {
        RESUME_TOKEN = new KeystoreCipher("RESUME_TOKEN");
        NULL_MARKER = new KeystoreCipher("NULL");
        UNINITIALIZED_MARKER = new KeystoreCipher("UNINITIALIZED");
    }

    /**
     * Each option gets a fresh view id, which becomes both the button's id and its key in options,
     * so a later lookup by url yields an id that RadioGroup.check accepts.
     */
    public static final void addRadioOption(final Activity activity, final RadioGroup radioGroup,
                                            final LinkedHashMap<Integer, CalendarRef> options,
                                            final CalendarRef option) {
        final int radioId = View.generateViewId();
        final RadioButton rb = new RadioButton(activity);
        rb.setId(radioId);
        rb.setMinHeight(activity.getResources().getDimensionPixelSize(R.dimen.standard_padding_internal));
        rb.setText(activity.getString(R.string.setup_calendar_item, option.displayName, option.url));
        rb.setTextColor(activity.getColor(R.color.black));
        options.put(radioId, option);
        radioGroup.addView(rb);
    }

    public static final char[] utf8Decode(final byte[] bytes)
            throws CharacterCodingException {
        // REPORT makes malformed or unmappable input throw CharacterCodingException instead of
        // being silently replaced, so the result never holds substituted characters.
        final CharBuffer charBuffer = StandardCharsets.UTF_8
                .newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer
                        .wrap(bytes));
        // Only the remaining decoded characters are copied, so dest has the decoded length rather
        // than the buffer's capacity.
        final char[] dest = new char[charBuffer.remaining()];
        charBuffer.get(dest);

        // Wipe the intermediate buffer so the decoded characters do not linger in memory.
        if (charBuffer.hasArray()) {
            final char[] array = charBuffer.array();
            Objects.requireNonNull(array);
            Arrays.fill(array, 0, array.length, '\0');
        }

        return dest;
    }

    public static final byte[] utf8Encode(final char[] chars)
            throws CharacterCodingException {
        // Same strict handling as utf8Decode: an unpaired surrogate in chars throws
        // CharacterCodingException rather than being encoded as a replacement.
        final ByteBuffer byteBuffer = StandardCharsets.UTF_8
                .newEncoder().onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT).encode(CharBuffer
                        .wrap(chars));
        final byte[] dest = new byte[byteBuffer.remaining()];
        byteBuffer.get(dest);

        // Wipe the intermediate buffer so the encoded bytes do not linger in memory.
        if (byteBuffer.hasArray()) {
            final byte[] array = byteBuffer.array();
            Objects.requireNonNull(array);
            Arrays.fill(array, 0, array.length, (byte) 0);
        }

        return dest;
    }

    /**
     * When no option has a url equal to id, nothing is checked and the group's current selection
     * stays.
     */
    public static final void checkRadioOption(final RadioGroup radioGroup,
                                              final LinkedHashMap<Integer, CalendarRef> options,
                                              final String id) {
        final Map.Entry<Integer, CalendarRef> entry = getEntry(options, id);
        if (entry != null) {
            final int key = entry.getKey();
            radioGroup.check(key);
        }
    }

    private static Map.Entry<Integer, CalendarRef> getEntry(
            final LinkedHashMap<Integer, CalendarRef> options, final String id) {
        // Scans in insertion order and returns the first match, so of two options sharing a url
        // the earlier one wins; a null id never matches, while a null url throws
        // NullPointerException.
        for (final Map.Entry<Integer, CalendarRef> entry : options.entrySet()) {
            if (entry.getValue().url.equals(id))
                return entry;
        }

        return null;
    }

    public static boolean equalsNullSafe(final Object o1, final Object o2) {
        // Two nulls are equal; otherwise o1's own equals decides.
        if (o1 == null) {
            return o2 == null;
        } else {
            return o1.equals(o2);
        }
    }

    public static final void checkOffsetBounds(final long size, final long offset,
            final long byteCount) {
        // The bitwise or is negative when either offset or byteCount is negative, and comparing
        // size - offset with byteCount avoids the overflow that offset + byteCount could cause.
        // For example, size 10 and offset 4 allow a byteCount of at most 6, and 7 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * The mapping is by ordinal: 0 and 2 map to EVENTS, 1 and 3 to TASKS. Reordering the
     * ChangeType constants silently changes the result.
     */
    public static final ObjectType mapChangeType(final ChangeType type) {
        switch (type.ordinal()) {
            case 0:
            case 2:
                return ObjectType.EVENTS;

            case 1:
            case 3:
                return ObjectType.TASKS;

            default:
                break;
        }

        // Any ordinal outside 0 to 3 falls through to Failures.unreachable.
        Failures.unreachable();
        return null;
    }

    public static int compareInts(final int int1, final int int2) {
        return Integer.compare(int1, int2);
    }

    public static final Flow createFlow(
            final SyncHost db,
            final String[] tables,
            final Mapper mapper) {
        // Views are expanded into the tables they are built on, and a name with no registered
        // table fails. The flow runs mapper on a reader connection at start and again after each
        // change to one of the tables.
        return FlowUtil.createFlow(db, false, tables, mapper);
    }

    public static final String hashUid(final Cache cache,
                                       final String uid)
            throws NoSuchAlgorithmException {
        // Mode ordinal 0 returns uid unchanged. Mode 1 returns the MD5 digest of uid's bytes,
        // formatted with ByteFormatter(2). Modes 2 and 3 ignore uid and return cache.uid.
        switch (cache.kind.ordinal()) {
            case 0:
                return uid;

            case 1:
                // Only this mode requires uid to be non-null; mode 0 hands back a null uid as
                // given.
                Intrinsics.checkNotNull(uid, "uid");
                final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                final byte[] uidArray = uid.getBytes(
                        StandardCharsets.UTF_8);
                Objects.requireNonNull(uidArray);
                final byte[] digest = messageDigest
                        .digest(uidArray);
                Objects.requireNonNull(digest);
                return CollectionUtils.joinToString(digest,
                        new ByteFormatter(2));

            case 2:
            case 3:
                return cache.uid;

            default:
                break;
        }

        Failures.unreachable();
        return null;
    }

    public static ContentType parseMimeType(final String contentType) {
        final Matcher matcher = ContentType.TYPE_SUBTYPE.matcher(
                contentType);
        // lookingAt anchors at the start but not at the end, so any text after type and subtype is
        // left for the parameter loop.
        if (!matcher.lookingAt()) {
            Failures.illegalArgumentFor("No subtype found for: \"", contentType);
            return null;
        }

        final String type = matcher.group(1);
        Objects.requireNonNull(type);
        final Locale US = Locale.US;
        Objects.requireNonNull(US);
        final String lowerCase = type.toLowerCase(US);
        Objects.requireNonNull(lowerCase);
        final String subtype = matcher.group(2);
        Objects.requireNonNull(subtype);
        final String lowerCase2 = subtype.toLowerCase(US);
        Objects.requireNonNull(lowerCase2);
        final List<String> parameterNamesAndValues = new ArrayList();
        final Matcher parameterMatcher = ContentType.PARAMETER.matcher(contentType);
        // Each pass confines the parameter pattern to the unparsed tail and resumes at the end of
        // its match; text that does not match there throws IllegalArgumentException quoting that
        // tail and the whole input.
        for (int s = matcher.end();
             s < contentType.length();
             s = parameterMatcher.end()) {
            parameterMatcher.region(s, contentType.length());
            if (!parameterMatcher.lookingAt()) {
                final StringBuilder obj = new StringBuilder();
                obj.append("Parameter is not formatted correctly: \"");
                final String substring = contentType.substring(s);
                Objects.requireNonNull(substring);
                obj.append(substring);
                obj.append("\" for: \"");
                obj.append(contentType);
                obj.append('\"');
                final String message = obj.toString();
                throw new IllegalArgumentException(message.toString());
            }

            final String name = parameterMatcher.group(1);
            // A match without a name group adds nothing, but the loop still advances past it.
            if (name == null) {
                continue;
            }

            String value;
            final String token = parameterMatcher.group(2);
            // With group 2 absent, the value comes from group 3. A token wrapped in single quotes
            // and longer than two characters loses them, so 'utf-8' becomes utf-8, while '' is
            // kept as it is.
            if (token == null) {
                value = parameterMatcher.group(3);
            } else if (token.startsWith("'")
                    && token.endsWith("'")
                    && token.length() > 2) {
                value = token.substring(1, token.length() - 1);
            } else {
                value = token;
            }

            // Names and values are stored flat and alternating, so the array always has an even
            // length with each name at an even index.
            parameterNamesAndValues.add(name);
            parameterNamesAndValues.add(value);
        }

        final Object[] array = parameterNamesAndValues
                .toArray(new String[0]);
        Objects.requireNonNull(array);
        final String[] parameterNamesAndValues2 = (String[]) array;
        return new ContentType(contentType, parameterNamesAndValues2);
    }

    public static final void handleCoroutineException(final CoroutineContext context,
            final Throwable exception) {
        // The context's handler gets the exception if it has one; else the service-loaded
        // handlers and the thread's uncaught-exception handler. Handling never throws.
        CoroutineExceptionHandlerKt.handleCoroutineException(context, exception);
    }

    /**
     * The mask i chooses defaults: bit 1 replaces launchContext with the empty context and bit 2
     * replaces start with DEFAULT. For example, i = 3 ignores both passed values, while i = 0 uses
     * them as given.
     */
    public static Job launch(CoroutineScope coroutineScope,
            CoroutineContext launchContext,
            CoroutineStart start,
            Function2 block, int i) {
        CoroutineContext context = launchContext;
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }

        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        // The scope's context and context are combined, and the default dispatcher is added only
        // when the result has no interceptor of its own. A LAZY job holds on to block, so it does
        // not run yet; any other mode starts it right away.
        return BuildersKt.launch(coroutineScope, context, start, block);
    }

    public static final void migrateWorkDatabase(
            Context context) {
        // getClass is called only to throw NullPointerException on a null context.
        context.getClass();
        Object obj = context.getDatabasePath("androidx.work.workdb");
        obj.getClass();
        final boolean exists = ((File) obj).exists();
        // Nothing is migrated or logged when no database exists at the old path.
        if (!exists)
            return;

        final Logger logger = Logger.get();
        final String tag = MigrationConstants.TAG;
        logger.debug(tag,
                "Migrating WorkDatabase to the no-backup directory");

        // Map every database file (and its suffixed companions) to its place in the no-backup directory.
        final File databasePath = context.getDatabasePath("androidx.work.workdb");
        final File noBackupDatabasePath = new File(context.getNoBackupFilesDir(), "androidx.work.workdb");
        final String[] suffixes = MigrationConstants.DATABASE_SUFFIXES;
        final int capacity = MapsKt.mapCapacity(suffixes.length);
        final Map<File, File> paths = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // Each suffix is appended to both full paths, pairing every companion file at the old
        // location with its counterpart in the no-backup directory.
        for (final String suffix : suffixes) {
            paths.put(new File(databasePath.getPath() + suffix),
                    new File(noBackupDatabasePath.getPath() + suffix));
        }

        final Map<File, File> migrations;
        // The main database is inserted last, after its companions, so with suffixes present it is
        // moved only after them; with no suffixes it is the only entry.
        if (paths.isEmpty()) {
            migrations = Collections.singletonMap(databasePath, noBackupDatabasePath);
        } else {
            final LinkedHashMap<File, File> withDatabase = new LinkedHashMap<>(paths);
            withDatabase.put(databasePath, noBackupDatabasePath);
            migrations = withDatabase;
        }

        for (Map.Entry<File, File> entry : migrations.entrySet()) {
            File file1 = entry.getKey();
            File file2 = entry.getValue();
            // Missing source files are skipped. An existing target only triggers a warning before
            // the rename, and a failed rename is logged at debug level without stopping the loop,
            // so later files are still tried.
            if (file1.exists()) {
                if (file2.exists()) {
                    final Logger d2 = Logger.get();
                    final String from = "Over-writing contents of ".concat(file2.toString());
                    d2.warning(tag, from);
                }

                final boolean renamed = file1.renameTo(file2);
                final StringBuilder sb = new StringBuilder();
                String str;
                if (renamed) {
                    str = "Migrated ";
                    sb.append(str);
                    sb.append(file1);
                    str = " to ";
                } else {
                    str = "Renaming ";
                    sb.append(str);
                    sb.append(file1);
                    str = " to ";
                }

                sb.append(str);
                sb.append(file2);
                if (!renamed) {
                    str = " failed";
                    sb.append(str);
                }

                final Logger totalTime = Logger.get();
                final String log = sb.toString();
                totalTime.debug(tag, log);
            } else {
                continue;
            }
        }
    }

    /**
     * Hashes the certificate's encoded public key, not the whole certificate, with SHA-256 and
     * returns it base64-encoded behind the sha256/ prefix, so the same key in a renewed
     * certificate gives the same pin.
     */
    public static String publicKeyPin(
            final X509Certificate certificate) throws NoSuchAlgorithmException {
        final ByteString empty = ByteString.EMPTY;
        final byte[] encoded = certificate.getPublicKey().getEncoded();
        Objects.requireNonNull(encoded);
        final ByteString m = ByteString.of(encoded);
        final MessageDigest instance = MessageDigest.getInstance("SHA-256");
        instance.update(m.toByteArray(),
                0, m.size());
        final byte[] digest = instance.digest();
        Objects.requireNonNull(digest);
        final ByteString digestByteString;
        digestByteString = ByteString.of(
                digest);
        final String digest2 = digestByteString
                .base64();
        Objects.requireNonNull(digest2);
        return "sha256/" + digest2;
    }

    /**
     * Holds zero, one or many items in one value: null becomes newItem itself, a single non-list
     * item becomes a new ArrayList of both, and an ArrayList is appended to in place and returned.
     * Callers must keep the returned value, since it can differ from list.
     */
    public static final Object addToList(final Object list,
            final Object newItem) {
        if (list == null)
            return newItem;

        if (!(list instanceof ArrayList<?> list2)) {
            final ArrayList list3 = new ArrayList(4);
            list3.add(list);
            list3.add(newItem);
            return list3;
        }

        ((ArrayList) list2).add(newItem);
        return list2;
    }

    public static final Object unwrapResult(final Object result) {
        Object i = result;
        // A Failure is rebuilt from its exception; any other value, null included, passes through
        // unchanged.
        if (result instanceof Failure) {
            i = ResultKt.createFailure(((Failure) result).exception);
        }

        return i;
    }

    public static final Object runBlocking(CoroutineContext context,
            Function2 block) {
        try {
            // Without an interceptor in context, this thread's event loop drives the coroutine;
            // the thread parks until it completes. An interrupt cancels it, and a failed coroutine
            // rethrows its own exception unwrapped, whether checked or not.
            return BuildersKt.runBlocking(context, block);
        } catch (final Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only marks the end of this path for
            // Java, while the original throwable propagates with its own type.
            throw sneakyThrow(thrown);
        }
    }

    public static final Object runBlockingDefault(Function2 block) {
        // Clears the current thread's interrupt flag first, so an interrupt set before this call
        // does not cancel the blocking coroutine at once.
        Thread.interrupted();
        return runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * Finds the last frame whose class equals className and drops it along with every frame before
     * it, so the trace starts just past that class. For example, frames [A, X, X, B] with
     * className X keep only [B]; with no match the index stays -1 and the trace is left whole.
     */
    public static void trimStackTrace(RuntimeException exception, String className) {
        StackTraceElement[] stack = exception.getStackTrace();
        int itStrCount = -1;
        int start = stack.length;

        for (int i = 0; i < start; i++) {
            if (className.equals(stack[i].getClassName())) {
                itStrCount = i;
            }
        }

        int sizeToSkip = itStrCount + 1;

        exception.setStackTrace(Arrays.copyOfRange(stack, sizeToSkip, start));
    }

    public static final boolean isRemoteOperation(final OperationType type) {
        // Only the three LOCAL_TO_REMOTE operation types count; every other value, null included,
        // gives false.
        return type == OperationType.LOCAL_TO_REMOTE_CREATE
                || type == OperationType.LOCAL_TO_REMOTE_PUT
                || type == OperationType.LOCAL_TO_REMOTE_DELETE;
    }

    public static void throwNotInitialized(final String propertyName) {
        // Always throws, and the trimmed trace begins outside this class, so the report points to
        // the code that read the property.
        final String propertyKey = "lateinit property " + propertyName + " has not been initialized";
        final UninitializedPropertyAccessException exception = new UninitializedPropertyAccessException(propertyKey);
        trimStackTrace(exception, SharedUtils.class.getName());
        throw exception;
    }

    public static final Object withContextCall(CoroutineContext newContext,
            Function2 block,
            Continuation continuation) {
        // A cancelled job in the resulting context stops here, before block starts. With an
        // unchanged interceptor, block runs at once in the caller's frame; only a different
        // interceptor goes through dispatch, and the caller then suspends.
        return BuildersKt.withContext(newContext, block, continuation);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails; any throwable, checked or not,
        // leaves as itself.
        throw (T) thrown;
    }
}
