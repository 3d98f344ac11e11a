/*
 * Property reference that reads SyncRun.createdLocal. get casts its argument to SyncRun, so any
 * other type fails with ClassCastException.
 */
package unnamed;

public final class CreatedLocalReference extends PropertyReference {

    public static final CreatedLocalReference INSTANCE = new CreatedLocalReference(SyncRun.class, "createdLocal", "getCreatedLocal()I");

    @Override
    public final Object get(Object obj) {
        return ((SyncRun) obj).createdLocal;
    }

    public CreatedLocalReference(Class owner, String name, String signature) {
        super(owner, name, signature);
    }
}
