/*
 * Holds a database plus two adapters, each built with a fixed number and a reference back to this
 * holder.
 */
package unnamed;

public final class DatabaseAdapters {
   public final SyncHost database;
   public final ColumnIndex insertAdapter;
   public final RowDeleter deleteAdapter;

   public DatabaseAdapters(SyncHost database) {
      this.database = database;
	  this.insertAdapter = new ColumnIndex(11, this);
	  this.deleteAdapter = new RowDeleter(5, this);
   }
}
