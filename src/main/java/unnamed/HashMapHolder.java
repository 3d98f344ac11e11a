package unnamed;

import androidx.arch.core.internal.SafeIterableMap;
import java.util.HashMap;

/**
 * Holds no fields of its own. Any state or behaviour comes from SafeIterableMap.
 */
public final class HashMapHolder extends SafeIterableMap {
    public HashMapHolder() {
        new HashMap();
    }
}
