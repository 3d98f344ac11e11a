/*
 * Static hash and string-building steps for value classes, mostly forwarding to Hashes.
 */
package unnamed;

/** The hashCode and toString steps of the generated value classes (see Hashes). */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    public static int hashString(String value, int result, int multiplier) {
        return Hashes.hashString(value, result, multiplier);
    }

    public static int hashInt(int value, int result, int multiplier) {
        // Adds the int's own hash, which is the value itself, then multiplies: value 3, result 1,
        // multiplier 31 gives 124.
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static int hashBoolean(boolean value, int result, int multiplier) {
        return Hashes.hashBoolean(value, result, multiplier);
    }

    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        return Hashes.startBuilder(a, b, c, d, e);
    }
}
