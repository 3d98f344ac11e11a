// Stands in for Kotlin's TransformingSequence as the copy of its iterator (ReadOnlyMappedIterator) reads it: the sequence and transformer, which the real class keeps private.
package unnamed;

public final class MappedCollection {
    public final Object collection;
    public final Object mapper;

    public MappedCollection(Object collection, Object mapper) {
        this.collection = collection;
        this.mapper = mapper;
    }
}
