/*
 * RELTYPE parameter values: PARENT, CHILD, SIBLING and SNOOZE are shared constants, and the public
 * constructor can wrap any other text.
 */
package unnamed;

/**
 * Defines relationship types for RELTYPE parameter.
 */
public final class RelationType extends RecurrenceParameter implements ParameterValue {

    public static final RelationType PARENT = new RelationType("PARENT");
    public static final RelationType CHILD = new RelationType("CHILD");
    public static final RelationType SIBLING = new RelationType("SIBLING");
    public static final RelationType SNOOZE = new RelationType("SNOOZE");

    public final String value;

    static {
        new RelationType("FINISHTOSTART");
        new RelationType("FINISHTOFINISH");
        new RelationType("STARTTOFINISH");
        new RelationType("STARTTOSTART");
        new RelationType("FIRST");
        new RelationType("DEPENDS-ON");
        new RelationType("REFID");
        new RelationType("CONCEPT");
    }

    public RelationType(String str) {
        super("RELTYPE");
        // The input passes through StringUtils.stripQuotes before it is stored, so getValue
        // returns that result rather than the raw text; the parameter name is always RELTYPE.
        value = StringUtils.stripQuotes(str);
    }

    @Override
    public final String getValue() {
        return value;
    }

}
