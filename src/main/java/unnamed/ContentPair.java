package unnamed;

/**
 * Two values, as a column name and its value for ContentPairs, or a start and an end.
 */
public final class ContentPair {
    public final Object first;
    public final Object second;

    public ContentPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
