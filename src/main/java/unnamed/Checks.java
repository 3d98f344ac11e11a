package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers that the Java files call as Checks.* (Checks.kt compiles to ChecksKt).
 */
public final class Checks {
    private Checks() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** A stored hash is null or exactly 64 lowercase hex digits (Checks.kt's checkSha256). */
    public static void checkSha256(String name, String value) {
        if (value != null && !value.matches("[0-9a-f]{64}")) {
            throw new IllegalArgumentException(name + " must be null or a lowercase SHA-256 hex value");
        }
    }

    /** As Checks.kt's unmodifiableSetOf, for the Java files. */
    public static Set<String> unmodifiableSetOf(String... names) {
        Set<String> set = new LinkedHashSet<>(names.length);
        Collections.addAll(set, names);
        return Collections.unmodifiableSet(set);
    }

    /** No branch matched a value of a sealed kind (kotlin NoWhenBranchMatchedException) (h4). */
    public static void throwNoMatch() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /** A value that must not be blank, named in the message (h4: TaskOccurrenceMapper's uid). */
    public static void requireValid(String value, String name) {
        CodecUtils.requireNotBlank(value, name);
    }
}
