/*
 * A predicate whose test depends on kind. Kind 0 compares a TextProperty2's label to expected,
 * ignoring case. Any other kind casts the input to a map entry and compares its String value to
 * expected exactly.
 */
package unnamed;

import java.util.Map;
import java.util.function.Predicate;

public final class FieldPredicate implements Predicate {

    public final int kind;
    public final String expected;

    public FieldPredicate(int kind, String expected) {
        this.kind = kind;
        this.expected = expected;
    }

    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 0:
                return ((TextProperty2) obj).label().equalsIgnoreCase(expected);
            default:
                return ((String) ((Map.Entry) obj).getValue()).equals(expected);
        }
    }
}
