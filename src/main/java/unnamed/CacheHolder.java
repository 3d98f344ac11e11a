/*
 * Pairs a SyncHost owner with a CursorColumns buffer created with the argument 16.
 */
package unnamed;

public final class CacheHolder
{
    public final SyncHost owner;
    public final CursorColumns buffer;

    public CacheHolder(final SyncHost owner) {
        this.owner = owner;
        this.buffer = new CursorColumns(16);
    }
}
