/*
 * Orders Comparable values by compareTo, in natural order when order is 0 and otherwise by
 * swapping the two operands. The two shared instances cover both directions, and reversed()
 * switches between them.
 */
package unnamed;

import java.util.Comparator;

/**
 * A {@link Comparator} that compares {@link Comparable} objects in natural order,
 * or in reverse order when {@code order} is not 0.
 *
 * @see Comparable
 */
public final class ComparableOrder implements Comparator {
    public static final ComparableOrder NATURAL_ORDER =
            new ComparableOrder(0);

    public static final ComparableOrder REVERSE_ORDER =
            new ComparableOrder(1);

    @Override
    public final int compare(Object left, Object right) {
        // Any nonzero order takes the default branch, so an instance built with 5 behaves like
        // REVERSE_ORDER.
        switch (order) {
            case 0:
                Comparable first = (Comparable)left;
                Comparable second = (Comparable)right;
                // getClass on each operand throws NullPointerException for a null argument before
                // compareTo runs, so neither direction accepts nulls.
                first.getClass();
                second.getClass();
                return first.compareTo(second);
            default:
                Comparable reversedFirst = (Comparable)left;
                Comparable reversedSecond = (Comparable)right;
                reversedFirst.getClass();
                reversedSecond.getClass();
                // Swapping the operands reverses the result without negating it, so a compareTo
                // result of Integer.MIN_VALUE cannot overflow.
                return reversedSecond.compareTo(reversedFirst);
        }
    }

    @Override
    public final Comparator reversed() {
        // Returns a shared instance, so reversing an instance built with 5 gives NATURAL_ORDER.
        switch (order) {
            case 0:
                return ComparableOrder.REVERSE_ORDER;
            default:
                return ComparableOrder.NATURAL_ORDER;
        }
    }

    public final int order;

    public ComparableOrder(int value)
    {
        order = value;
    }
}
