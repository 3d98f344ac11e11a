package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * The Kotlin collection functions that the Java files call as CollectionOps.*.
 */
public abstract class CollectionOps {
    public static Object firstOrNull(List<?> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object first(List<?> list) {
        return CollectionsKt.first(list);
    }

    public static Object single(List<?> list) {
        return CollectionsKt.single(list);
    }

    public static Object singleOrNull(List<?> list) {
        return CollectionsKt.singleOrNull(list);
    }

    public static Object last(List<?> list) {
        return CollectionsKt.last(list);
    }

    public static <T> List<T> tail(List<T> list) {
        return CollectionsKt.drop(list, 1);
    }

    public static <T> List<T> sortedWith(Iterable<T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> List<T> toList(Iterable<T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> Set<T> toSet(Iterable<T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> Set<T> toMutableSet(Iterable<T> items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static <T> List<T> filterNotNull(Iterable<T> items) {
        return CollectionsKt.filterNotNull(items);
    }

    public static int sizeOrDefault(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    /** OkHttp's toImmutableList: an unmodifiable copy. */
    public static <T> List<T> toImmutableList(List<T> list) {
        return okhttp3.internal.Util.toImmutableList(list);
    }

    /** Kotlin's distinct: the items in first-seen order without repeats. */
    public static <T> List<T> distinct(Iterable<T> items) {
        return CollectionsKt.distinct(items);
    }

    /** Kotlin's intersect: the items of both, in the order of the first. */
    public static <T> Set<T> intersect(Iterable<T> first, Iterable<T> second) {
        return CollectionsKt.intersect(first, second);
    }

    /** A new list of the items. */
    public static <T> java.util.ArrayList<T> copy(Iterable<T> items) {
        return new java.util.ArrayList<>(CollectionsKt.toList(items));
    }

    /** A new list of the first list's items followed by the second's. */
    public static <T> java.util.ArrayList<T> concat(List<? extends T> first, List<? extends T> second) {
        java.util.ArrayList<T> result = new java.util.ArrayList<>(first);
        result.addAll(second);
        return result;
    }
}
