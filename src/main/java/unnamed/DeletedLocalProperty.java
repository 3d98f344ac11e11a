/*
 * Reflective property reference that reads the deletedLocal count from a SyncRun. The shared
 * PROPERTY instance is built when the class loads, from the getter's name and signature.
 */
package unnamed;

public final class DeletedLocalProperty extends PropertyReference {
   public static final DeletedLocalProperty PROPERTY;

   @Override
   public final Object get(Object run) {
      return ((SyncRun)run).deletedLocal;
   }

   public DeletedLocalProperty(Class owner, String name, String signature) {
      super(owner, name, signature);
   }

   static {
      PROPERTY = new DeletedLocalProperty(SyncRun.class, "deletedLocal", "getDeletedLocal()I");
   }
}
