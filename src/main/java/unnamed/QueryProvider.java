package unnamed;

/**
 * Supplies the SQL of a query (AccountRepository: the legacy shopping-list count).
 */
public interface QueryProvider {
    String getLegacyShoppingCountQuery();
}
