/*
 * Supplier whose kind picks what get() makes: 0 a new n6, 1 a new HashSet, and any other value an
 * instance of yu created by reflection.
 */
package unnamed;

import java.util.HashSet;
import java.util.function.Supplier;

public final class DefaultSupplier implements Supplier {
    public final int kind;

    public DefaultSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new n6();
            case 1:
                return new HashSet();
            default:
                try {
                    // Class.newInstance needs an accessible no-argument constructor; a missing
                    // class or failed construction is rethrown as RuntimeException carrying the
                    // advice message.
                    return (yu) yu.class.newInstance();
                } catch (IllegalAccessException | InstantiationException | NoClassDefFoundError e) {
                    throw new RuntimeException("Error loading default cache implementation. Please ensure the JCache API dependency is included in the classpath, or override the cache implementation (e.g. via configuration: net.fortuna.ical4j.timezone.cache.impl=net.fortuna.ical4j.util.MapTimeZoneCache)", e);
                }
        }
    }
}
