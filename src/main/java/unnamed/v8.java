package unnamed;

/** Static helpers under a short name; B is the size of a collection, else 10 (a list's start capacity). */
public final class v8 {
    public static int B(Iterable iterable) {
        return iterable instanceof java.util.Collection ? ((java.util.Collection) iterable).size() : 10;
    }
}
