package unnamed;

/**
 * Looks a value up by name: a logger by its name (AccountRepository), a record's text
 * (Dispatcher kind 3).
 */
public interface Resolver {
    Object resolve(String name);
}
