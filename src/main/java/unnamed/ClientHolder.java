/*
 * Holds one SyncHost reference, fixed at construction.
 */
package unnamed;

public final class ClientHolder {
    public final SyncHost client;

    public ClientHolder(SyncHost client) {
        this.client = client;
    }
}
