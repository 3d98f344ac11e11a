/*
 * Stateless marker operation shared through INSTANCE, which is built with a null target. Any two
 * CreateLocalOp objects are equal, all hash to the same constant, and all print as "CreateLocal".
 */
package unnamed;

public final class CreateLocalOp extends ServiceHolder {
    public static final CreateLocalOp INSTANCE = new CreateLocalOp(null);

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof CreateLocalOp;
    }

    @Override
    public final int hashCode() {
        return -1426854522;
    }

    @Override
    public final String toString() {
        return "CreateLocal";
    }

    public CreateLocalOp(Object target) {
        super(target);
    }
}
