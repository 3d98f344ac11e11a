/*
 * Sort key ordered by major, then by minor; name and tag take no part in the ordering.
 */
package unnamed;

public final class PriorityKey implements Comparable {
    public final String tag;

    public final String name;

    public final int minor;

    public final int major;

    public PriorityKey(int major, int minor, String name, String tag) {
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.tag = tag;
    }

    @Override
    public int compareTo(Object obj) {
        PriorityKey other = (PriorityKey) obj;
        other.getClass();
        // Plain subtraction decides the order; for example, major 3 against 5 gives -2, and only
        // the sign matters to callers.
        int comparison = this.major - other.major;
        if (comparison == 0) {
            return this.minor - other.minor;
        }
        return comparison;
    }
}
