package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Static helpers over arrays and collections. */
public final class CollectionUtils {
    /** Each byte through transform, joined without separator (with ByteFormatter(2): lower-case hex). */
    public static String joinToString(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }

    public static String formatBytes(byte[] bytes, Function1 transform) {
        return joinToString(bytes, transform);
    }

    public static String hexEncode(byte[] bytes, Function1 transform) {
        return joinToString(bytes, transform);
    }

    /** A set of the elements in order (kotlin setOf) (h4). */
    @SafeVarargs
    public static <T> java.util.Set<T> setOf(T... elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }

    /**
     * Kotlin's copyInto with its defaults: mask bit 2 = destination offset 0, bit 4 = start 0,
     * bit 8 = end at the source length.
     */
    public static byte[] copyBytes(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask) {
        if ((mask & 2) != 0) destinationOffset = 0;
        if ((mask & 4) != 0) startIndex = 0;
        if ((mask & 8) != 0) endIndex = source.length;
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
