package unnamed;

import java.time.Instant;

/**
 * One local store as conflict resolution (RemoteChangeResolver) uses it: read the item of a
 * reference, write a remote item over it, or remove it. EventStore and LocalRepository are such
 * stores.
 */
public interface ItemResolver {
    /** The tablet's item for the reference, or null when it holds none. */
    LocalSnapshot resolveAbsent(LocalReference target);

    /** Writes the remote item locally: created when no live local item is expected. */
    LocalSnapshot resolveChange(WriteRequest change, LocalSnapshot expected);

    /** Removes the local item, the remote one being gone. */
    LocalSnapshot resolve(LocalReference target, Instant modifiedAt, LocalSnapshot expected);
}
