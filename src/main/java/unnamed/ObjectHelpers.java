package unnamed;

/** The hash steps VerifiedSetup and IdentityRequest use under this name (HashUtils does the work). */
public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    public static int addStringHash(Object value, int result, int multiplier) {
        return HashUtils.addHash(value, result, multiplier);
    }

    public static int addBooleanHash(boolean value, int result, int multiplier) {
        return HashUtils.addHash(value, result, multiplier);
    }
}
