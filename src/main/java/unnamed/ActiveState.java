/*
 * Holds one shared ProcessState, INSTANCE, created once when the class loads, whose text form is
 * "Active".
 */
package unnamed;

public final class ActiveState implements ProcessState {
   public static final ActiveState INSTANCE;

   @Override
   public final String toString() {
      return "Active";
   }

   static {
      ActiveState instance = new ActiveState();
      INSTANCE = instance;
   }
}
