package unnamed;

/**
 * Single accessor for the `SqliteDatabase` an implementer holds.
 */
public interface DatabaseHolder {
    SqliteDatabase getDatabase();
}
