/*
 * Static singleton holding one shared WeakHashMap, whose entries disappear once their keys are no
 * longer strongly reachable.
 */
package unnamed;

import java.util.WeakHashMap;

public final class WeakCacheHolder {
    public static final WeakCacheHolder instance;
    public static final WeakHashMap cache;

    static {
        instance = new WeakCacheHolder();
        cache = new WeakHashMap<>();
    }
}
