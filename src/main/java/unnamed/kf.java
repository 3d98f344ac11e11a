package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/** Static helpers under a short name: c checks a parameter is not null, e finishes a set. */
public final class kf {
    public static void c(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static Set e(Set set) {
        return SetsKt.build(set);
    }
}
