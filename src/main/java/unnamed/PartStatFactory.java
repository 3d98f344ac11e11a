/*
 * Maps text to a FreeBusyType: the four known names, compared after upper-casing, return shared
 * constants, and any other text gets a new instance.
 */
package unnamed;

public final class PartStatFactory extends NamedDefinition implements ValueFactory2 {

    public PartStatFactory(final String[] array) {
        super(array);
    }

    @Override
    public final RecurrenceParameter create(final String s) {
        final String s2 = s.toUpperCase();
        switch (s2) {
            case "FREE":
                return FreeBusyType.FREE;
            case "BUSY":
                return FreeBusyType.BUSY;
            case "BUSY-TENTATIVE":
                return FreeBusyType.BUSY_TENTATIVE;
            case "BUSY-UNAVAILABLE":
                return FreeBusyType.BUSY_UNAVAILABLE;
        }
        // The new instance keeps the caller's casing, since s and not the upper-cased copy is
        // passed.
        return new FreeBusyType(s);
    }
}
