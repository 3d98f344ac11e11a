/*
 * Turns a relation name into a RelationType: the four known names map to shared constants, and any
 * other name gets a new instance.
 */
package unnamed;

public final class RelationTypeRegistry extends NamedDefinition implements ValueFactory2 {
    public RelationTypeRegistry(String[] strArr) {
        super(strArr);
    }

    @Override
    public final RecurrenceParameter create(String str) {
        // Uses the default locale and makes matching case-insensitive, so "child" gives CHILD; an
        // unknown name keeps its original case, and a null name throws.
        String upperCase = str.toUpperCase();
        switch (upperCase) {
            case "PARENT":
                return RelationType.PARENT;
            case "SNOOZE":
                return RelationType.SNOOZE;
            case "SIBLING":
                return RelationType.SIBLING;
            case "CHILD":
                return RelationType.CHILD;
            default:
                return new RelationType(str);
        }
    }
}
