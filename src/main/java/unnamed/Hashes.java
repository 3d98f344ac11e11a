/*
 * Typed front ends to HashUtils: the String and List steps forward to addHash, the boolean steps
 * to mixBoolean and the builder steps to startBuilder and finish. Their results therefore match
 * the HashUtils steps exactly.
 */
package unnamed;

import java.util.List;

/**
 * The steps of the generated hashCode and toString of the value classes: each field's hash is
 * added to the running result, which is then multiplied (31); toString texts are built in parts.
 */
public final class Hashes {
    private Hashes() {
    }

    /**
     * A null string adds 0 to the result.
     */
    public static int hashString(String value, int result, int multiplier) {
        return HashUtils.addHash(value, result, multiplier);
    }

    public static int combine(String value, int result, int multiplier) {
        return hashString(value, result, multiplier);
    }

    /**
     * The list's own hashCode is used, so equal elements in the same order give the same
     * contribution.
     */
    public static int hashList(List<?> value, int result, int multiplier) {
        return HashUtils.addHash(value, result, multiplier);
    }

    public static int hashBoolean(boolean value, int result, int multiplier) {
        return HashUtils.mixBoolean(value, result, multiplier);
    }

    public static int mix(boolean value, int result, int multiplier) {
        return hashBoolean(value, result, multiplier);
    }

    public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
        return HashUtils.startBuilder(a, b, c, d, e);
    }

    public static StringBuilder buildString(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }

    public static StringBuilder describe(String a, Object b, String c, Object d, String e) {
        return startBuilder(a, b, c, d, e);
    }

    public static String finish(StringBuilder builder, String value, String end) {
        return HashUtils.finish(builder, value, end);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * The value comes first and the prefix second; appendInt(3, "n=") gives "n=3".
     */
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
