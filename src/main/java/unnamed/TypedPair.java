/*
 * Immutable holder pairing a SourceFilter config with a ContinuationOwner source.
 */
package unnamed;

public final class TypedPair {
    public final SourceFilter config;
    public final ContinuationOwner source;

    public TypedPair(SourceFilter recurrenceContext, ContinuationOwner source) {
        this.config = recurrenceContext;
        this.source = source;
    }
}
