/*
 * Links pending operations and local sync rows to remote calendar items. fromPending derives an
 * item identity from a pending operation, and classifyRemoteMatch labels how a remote uid relates
 * to a local row. findPendingOperation and findSyncObject scan lists for the entry with a given
 * provider id, kind set and optional collection. They return null both when nothing matches and
 * when several entries match, logging an error in the second case. eventKinds and taskKinds are
 * the kind sets meant for those scans.
 */
package unnamed;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Matches the remote identity of calendar rows. */
public abstract class ItemMatchers {
    public static final Set<ChangeType> eventKinds = CollectionUtils.setOf(ChangeType.EVENT, ChangeType.EVENT_SERIES_OCCURRENCE);
    public static final Set<ChangeType> taskKinds  = CollectionUtils.setOf(ChangeType.TASK, ChangeType.TASK_SERIES_OCCURRENCE);

    /** Builds the calendar item identity of a pending operation, or null if it has none. */
    public static CalendarItem fromPending(final PendingOperation op) {
        // remoteUid wins when set; otherwise objectKey is used only for a plain EVENT or TASK, so
        // a series occurrence with no remoteUid gets no identity and null is returned.
        final String id = op.remoteUid != null ? op.remoteUid
            : (op.kind == ChangeType.EVENT || op.kind == ChangeType.TASK ? op.objectKey : null);
        return id == null ? null : CalendarItemFactory.toCalendarItem(id, op.kind, op.policy, op.componentShape);
    }

    /** Classifies why the remote uid matched this local row; tasks are matched by the MD5 hash of the uid. */
    public static IdentityKind classifyRemoteMatch(final ChangeType kind, final String localRemoteUid,
                                                   final String remoteUid) {
        try {
            // Occurrences are labelled before any uid comparison, so they get SERIES_OCCURRENCE
            // even when the uids differ.
            if (kind == ChangeType.EVENT_SERIES_OCCURRENCE || kind == ChangeType.TASK_SERIES_OCCURRENCE) {
                return IdentityKind.SERIES_OCCURRENCE;
            }
            if (kind == ChangeType.EVENT && AppUtils.equalsNullSafe(localRemoteUid, remoteUid)) {
                return IdentityKind.REMOTE_UID;
            }
            // For a task the local value is compared with the MD5 digest of the uid bytes in
            // Encodings.DEFAULT_CHARSET, joined by joinToString with JoinTransform(2); a task
            // whose local value equals the raw uid does not match here.
            if (kind == ChangeType.TASK) {
                InputChecks.requireValid(remoteUid, "uid");
                final MessageDigest digest = MessageDigest.getInstance("MD5");
                final byte[] hash = digest.digest(remoteUid.getBytes(Encodings.DEFAULT_CHARSET));
                if (AppUtils.equalsNullSafe(localRemoteUid, CollectionUtils.joinToString(hash, new JoinTransform(2)))) {
                    return IdentityKind.REMOTE_TASK_HASH;
                }
            }
            // Reached for an EVENT with a different uid, a TASK whose digest does not match, and
            // any other kind.
            return IdentityKind.NATIVE_ADOPTED;
        } catch (Throwable thrown) {
            // MessageDigest.getInstance declares a checked exception; sneakyThrow passes it, or
            // any failure from requireValid, on unchanged without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    public static PendingOperation findPendingOperation(final List<PendingOperation> pending, final String uid,
                                                        final Set<ChangeType> kinds,
                                                        final CollectionRef remote) {
        final List<PendingOperation> matches = new ArrayList<>();
        for (PendingOperation op : pending) {
            // Before the prefix test the collection href gets a trailing slash, so for href
            // "/cal/a" the target "/cal/ab/x.ics" is excluded while "/cal/a/x.ics" is kept.
            if (kinds.contains(op.kind)
                && (AppUtils.equalsNullSafe(op.originalProviderId, uid) || AppUtils.equalsNullSafe(op.intendedProviderId, uid))
                && (remote == null || TextOps.startsWith(op.targetRemoteHref, Checks.ensureTrailingSlash(remote.href)))) matches.add(op);
        }
        // No match gives null and exactly one gives that operation.
        if (matches.size() <= 1) return (PendingOperation) CollectionOps.singleOrNull(matches);
        Logger3.error("provider identity must map to at most one pending operation"); return null;
    }

    public static SyncObjectEntity findSyncObject(final List<SyncObjectEntity> objects, final String uid,
                                                  final Set<ChangeType> kinds,
                                                  final CollectionRef remote) {
        final List<SyncObjectEntity> matches = new ArrayList<>();
        for (SyncObjectEntity object : objects) {
            // Here the collection URL must equal remote.href exactly, with no trailing slash
            // added, unlike the pending operation search.
            if (AppUtils.equalsNullSafe(object.providerId, uid) && kinds.contains(object.itemType)
                && (remote == null || AppUtils.equalsNullSafe(object.collectionUrl, remote.href))) matches.add(object);
        }
        if (matches.size() <= 1) return (SyncObjectEntity) CollectionOps.singleOrNull(matches);
        Logger3.error("provider identity must map to at most one sync object"); return null;
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
