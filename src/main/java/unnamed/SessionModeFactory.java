/*
 * Turns a parameter string into a SessionMode node. It reuses the shared CLIENT, SERVER and NONE
 * constants and creates a new mode for anything else.
 */
package unnamed;

public final class SessionModeFactory extends NamedDefinition implements ValueFactory2 {
   @Override
   public final Node create(String value) {
      // Matching is case-insensitive, so "client" gives CLIENT, but a new mode for an unknown
      // value keeps the original spelling.
      String upper = value.toUpperCase();
      switch (upper) {
         case "CLIENT":
            return SessionMode.CLIENT;
         case "SERVER":
            return SessionMode.SERVER;
         case "NONE":
            return SessionMode.NONE;
         default:
            return new SessionMode(value);
      }
   }

   public SessionModeFactory(String[] names) {
      super(names);
   }
}
