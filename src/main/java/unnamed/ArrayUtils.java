package unnamed;

/**
 * OkHttp's internal helpers (okhttp3.internal.Util) under the name the copied URL and connection
 * code uses.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** The value of a hex digit, or -1 for any other character. */
    public static int hexValue(char c) {
        return okhttp3.internal.Util.parseHexDigit(c);
    }
}
