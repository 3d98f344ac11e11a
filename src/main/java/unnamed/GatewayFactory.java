package unnamed;

/**
 * Creates the SqliteDatabase for the given lifecycle registry.
 */
public interface GatewayFactory {
    SqliteDatabase create(LifecycleRegistry lifecycleRegistry);
}
