/*
 * Reference to LocalTaskList's providerListId. The shared instance records the owner class, the
 * name and the getter signature, and l casts its argument to LocalTaskList and reads the field.
 */
package unnamed;

public final class ProviderListIdAccessor extends m40 {
    public static final ProviderListIdAccessor INSTANCE = new ProviderListIdAccessor(LocalTaskList.class, "providerListId", "getProviderListId()Ljava/lang/String;");

    public ProviderListIdAccessor(Class owner, String name, String signature) {
        super(owner, name, signature);
    }

    @Override
    public final Object l(Object obj) {
        return ((LocalTaskList) obj).providerListId;
    }
}
