package unnamed;

public final class RelationTypeRegistry extends pc implements cy {
    public RelationTypeRegistry(String[] strArr) {
        super(strArr);
    }

    /**
     * Known names map to shared constants whatever their case; any other name builds a new
     * instance from the original, not upper-cased, string.
     */
    @Override
    public final zx i(String str) {
        String upperCase = str.toUpperCase();
        switch (upperCase) {
            case "PARENT":
                return u60.d;
            case "SNOOZE":
                return u60.g;
            case "SIBLING":
                return u60.f;
            case "CHILD":
                return u60.e;
            default:
                return new u60(str);
        }
    }
}
