/*
 * Pairs a SyncHost with a ColumnIndex built from 8 and this Coordinator, which ColumnIndex
 * receives before construction finishes.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class Coordinator {
   @NotNull
   public final SyncHost host;
   @NotNull
   public final ColumnIndex helper;

   public Coordinator(@NotNull SyncHost host) {
      super();
      this.host = host;
      this.helper = new ColumnIndex(8, this);
   }
}
