package unnamed;

import kotlin.jvm.functions.Function1;

/** Static helpers under a short name; H joins an array's elements, each through transform. */
public final class i2 {
    public static String H(byte[] bytes, Function1 transform) {
        return CollectionUtils.joinToString(bytes, transform);
    }
}
