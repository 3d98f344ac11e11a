/*
 * Hashing and toString steps with many names for the same few operations. A hash step adds a
 * value's hash to the running result and multiplies, so a caller chains one step per field and
 * feeds each return in as the next result. A text step either opens a StringBuilder with five
 * parts, which finish then closes with a last value and a suffix, or joins three parts at once.
 * Every alias forwards to addHash, mixBoolean, startBuilder, finish or concat, so the aliases give
 * identical results.
 */
package unnamed;

import java.util.Objects;

/**
 * The steps of Kotlin's generated hashCode and toString: add a field's hash to the running
 * result and multiply, or append fields to a description.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Objects.hashCode makes a null field count as 0, and int overflow wraps silently; e.g. result
     * 0, field hash 5 and multiplier 31 give (0 + 5) * 31 = 155.
     */
    public static int addHash(Object value, int result, int multiplier) {
        return (result + Objects.hashCode(value)) * multiplier;
    }

    public static int mixHash(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int combine(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int combineString(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int combineList(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int addListHash(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int accumulate(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    public static int hashStep(Object value, int result, int multiplier) {
        return addHash(value, result, multiplier);
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so (0 + 1231) * 31 = 38161.
     */
    public static int mixBoolean(boolean value, int result, int multiplier) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    public static int combineBoolean(boolean value, int result, int multiplier) {
        return mixBoolean(value, result, multiplier);
    }

    /**
     * For example "T(a=", 1, ", b=", 2, ", c=" builds "T(a=1, b=2, c=", and finish with 3 and ")"
     * then completes "T(a=1, b=2, c=3)".
     */
    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder newBuilder(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder newStringBuilder(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String build(StringBuilder builder, Object value, String suffix) {
        return finish(builder, value, suffix);
    }

    /**
     * A null value is written as "null" by string concatenation.
     */
    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String join(String prefix, Object value, String suffix) {
        return concat(prefix, value, suffix);
    }
}
