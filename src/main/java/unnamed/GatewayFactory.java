/*
 * Builds a SqliteDatabase bound to a given LifecycleRegistry.
 */
package unnamed;

import androidx.lifecycle.LifecycleRegistry;

public interface GatewayFactory {
    SqliteDatabase create(LifecycleRegistry lifecycleRegistry);
}
