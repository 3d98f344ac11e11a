/*
 * Pairs a SyncHost with a new ColumnIndex built for each instance.
 */
package unnamed;

public final class WrapperState {
    public final ColumnIndex helper;
    public final SyncHost source;

    public WrapperState(SyncHost syncHost) {
        this.source = syncHost;
        this.helper = new ColumnIndex(12);
    }
}
