/*
 * Reflective property reference to SyncRun's updatedRemote field. get reads the field from the
 * given SyncRun, and updatedRemote is the shared instance.
 */
package unnamed;

public final class UpdatedRemoteProperty extends PropertyReference {
    public static final UpdatedRemoteProperty updatedRemote = new UpdatedRemoteProperty(SyncRun.class, "updatedRemote", "getUpdatedRemote()I");
    @Override
    public final Object get(Object t) {
        return ((SyncRun) t).updatedRemote;
    }

    public UpdatedRemoteProperty(Class owner, String name, String signature) {
        super(owner, name, signature);
    }
}
