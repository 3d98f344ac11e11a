/*
 * Null-safe equality under two names; both methods give the same answer through Objects.equals.
 */
package unnamed;

import java.util.Objects;

public final class Comparisons {
    private Comparisons() {
    }

    /** Two nulls are equal; otherwise a.equals(b). */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsNullSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
