/*
 * Ties a SyncHost to helper objects built with this holder; resolve wraps a relative reference in
 * an SqlQueryTask and hands it, with the source and the given continuation, to ColumnIndex.run.
 */
package unnamed;

public final class ResolverHolder {
    public final SyncHost source;
    public final ColumnIndex helper;
    public final RemoteFetcher journal;

    public ResolverHolder(final SyncHost resolvedBase) {
        source = resolvedBase;
        helper = new ColumnIndex(5, this);
        journal = new RemoteFetcher(1, this);
    }

    public final Object resolve(final String relativeRef, final kotlin.coroutines.Continuation fallback) {
        return ColumnIndex.run(fallback, source, true, false, new SqlQueryTask(relativeRef, this, 12));
    }
}
