package unnamed;

import java.util.HashMap;

/**
 * Holds no fields of its own. Any state or behaviour comes from HolderBase.
 */
public final class HashMapHolder extends HolderBase {
    public HashMapHolder() {
        new HashMap();
    }
}
