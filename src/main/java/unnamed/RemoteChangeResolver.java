/*
 * Turns a remote calendar change, or the absence of a remote object, into a LocalSnapshot. It
 * picks the event or task ItemResolver from the baseline's ChangeType. Each path first builds a
 * LocalReference that records how the local identity relates to the remote one. That reference
 * goes to the resolver together with the current instant from the injected clock. If the remote
 * item's kind does not match the baseline type, the mismatch is logged and the method returns
 * null.
 */
package unnamed;

import java.security.MessageDigest;
import java.time.Clock;
import java.util.Objects;
import java.util.Set;

public final class RemoteChangeResolver {
    public static final Set EVENT_TYPES;
    public static final Set TASK_TYPES;
    public final ItemResolver eventResolver;
    public final ItemResolver taskResolver;
    public final Clock clock;

    static {
        EVENT_TYPES = CollectionUtils.setOf(new ChangeType[]{ChangeType.EVENT, ChangeType.EVENT_SERIES_OCCURRENCE});
        TASK_TYPES = CollectionUtils.setOf(new ChangeType[]{ChangeType.TASK, ChangeType.TASK_SERIES_OCCURRENCE});
    }

    public RemoteChangeResolver(ItemResolver eventResolver, ItemResolver taskResolver, Clock clock) {
        this.eventResolver = eventResolver;
        this.taskResolver = taskResolver;
        this.clock = clock;
    }

    /**
     * The remote item's class chooses the branch, and the baseline type must belong to the
     * matching set. For example, a CanonicalEvent against a TASK baseline is rejected, and so is a
     * TaskItem against an EVENT baseline.
     */
    public final LocalSnapshot resolve(SyncObjectEntity baseline, PresentRemoteObject change, LocalSnapshot localSnapshot) {
        CalendarItem calendarItem = change.item;
        if (calendarItem instanceof CanonicalEvent) {
            if (EVENT_TYPES.contains(baseline.type)) {
                return this.eventResolver.resolveChange(new WriteRequest(buildEventItem(baseline, (CanonicalEvent) calendarItem), calendarItem, Objects.requireNonNull(this.clock.instant())), localSnapshot);
            }
            Log2.illegalState("remote event does not match baseline type");
            return null;
        } else if (calendarItem instanceof TaskItem) {
            if (TASK_TYPES.contains(baseline.type)) {
                return this.taskResolver.resolveChange(new WriteRequest(buildTaskItem(baseline, (TaskItem) calendarItem), calendarItem, Objects.requireNonNull(this.clock.instant())), localSnapshot);
            }
            Log2.illegalState("remote task does not match baseline type");
            return null;
        } else {
            Failures.unreachable();
            return null;
        }
    }

    /**
     * Asks the matching resolver how to handle a baseline whose remote object is gone. If the
     * resolver returns null, a fallback snapshot is built from the baseline's own keys, with its
     * boolean flag set to true and a timestamp taken from the clock.
     */
    public final LocalSnapshot resolveFromRemote(SyncObjectEntity baseline) {
        LocalSnapshot absentSnapshot;
        // Routing depends on the declaration order of ChangeType, so reordering its constants
        // changes which resolver is used.
        switch (baseline.type.ordinal()) {
            case 0:
            case 2:
                absentSnapshot = this.eventResolver.resolveAbsent(buildEventItem(baseline, null));
                break;
            case 1:
            case 3:
                absentSnapshot = this.taskResolver.resolveAbsent(buildTaskItem(baseline, null));
                break;
            default:
                Failures.unreachable();
                return null;
        }
        if (absentSnapshot != null) {
            return absentSnapshot;
        }
        return new LocalSnapshot(new Cache(baseline.type, baseline.objectKey), baseline.providerRowId, baseline.providerId, null, null, true, Objects.requireNonNull(this.clock.instant()));
    }

    /**
     * Series occurrences are always tagged SERIES_OCCURRENCE. Otherwise a provider id equal to the
     * remote uid gives REMOTE_UID, and two null ids also count as equal; any other pair gives
     * NATIVE_ADOPTED. eventData is null on the absent-object path.
     */
    public static LocalReference buildEventItem(SyncObjectEntity baseline, CanonicalEvent eventData) {
        return new LocalReference(new Cache(baseline.type, baseline.objectKey), baseline.providerId, baseline.remoteUid, baseline.policy, baseline.type == ChangeType.EVENT_SERIES_OCCURRENCE ? IdentityKind.SERIES_OCCURRENCE : Objects.equals(baseline.providerId, baseline.remoteUid) ? IdentityKind.REMOTE_UID : IdentityKind.NATIVE_ADOPTED, eventData);
    }

    /**
     * Works like buildEventItem, except that for a non-occurrence the provider id is compared with
     * the hex MD5 of the UTF-8 uid rather than with the uid itself.
     */
    public static LocalReference buildTaskItem(SyncObjectEntity baseline, TaskItem todoData) {
        try {
            Cache identity = new Cache(baseline.type, baseline.objectKey);
            String providerId = baseline.providerId;
            String remoteUid = baseline.remoteUid;
            ConflictPolicy conflictPolicy = baseline.policy;
            IdentityKind origin;
            if (baseline.type == ChangeType.TASK_SERIES_OCCURRENCE) {
                origin = IdentityKind.SERIES_OCCURRENCE;
            } else {
                // The uid is required here because it gets hashed; a null uid throws
                // NullPointerException with the message uid.
                Objects.requireNonNull(remoteUid, "uid");
                // a provider id equal to the MD5 of the uid marks a task created from the remote side
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                byte[] bytes = remoteUid.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                // The provider id must equal this formatted digest text exactly for the task to be
                // tagged REMOTE_TASK_HASH.
                String hex = CollectionUtils.formatBytes(messageDigest.digest(bytes), new ByteFormatter(2));
                origin = Comparisons.equalsNullSafe(providerId, hex) ? IdentityKind.REMOTE_TASK_HASH : IdentityKind.NATIVE_ADOPTED;
            }
            return new LocalReference(identity, providerId, remoteUid, conflictPolicy, origin, todoData);
        } catch (Throwable thrown) {
            // Any failure, including a missing MD5 algorithm or the null uid check, is rethrown as
            // is rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to the inferred type parameter lets a checked exception escape without
     * being declared; the RuntimeException return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
