package unnamed;

import java.util.List;
import kotlin.collections.ArraysKt;

/** Kotlin's list helpers under the name some Java files call them. */
public final class ListHelpers {
    private ListHelpers() {
    }

    public static <T> List<T> fromArray(T[] values) {
        return ArraysKt.asList(values);
    }

    public static int sizeOf(Iterable<?> values) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(values, 10);
    }
}
