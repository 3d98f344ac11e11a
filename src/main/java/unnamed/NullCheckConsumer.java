/*
 * Consumer that casts each item to Interval and calls getClass. A null item throws
 * NullPointerException and a non-Interval throws ClassCastException; nothing else happens.
 */
package unnamed;

import java.util.function.Consumer;

public final class NullCheckConsumer implements Consumer {
   @Override
   public final void accept(Object it) {
      ((Interval) it).getClass();
   }
}
