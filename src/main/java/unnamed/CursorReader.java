package unnamed;

import java.time.Instant;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import kotlin.text.Regex;

/**
 * Snapshots of rows read back from a tablet provider.
 */
public abstract class CursorReader {
    /** The identities a task reference may have. */
    public static final Set<IdentityKind> TASK_IDENTITY_KINDS =
            EnumSet.of(IdentityKind.REMOTE_UID, IdentityKind.REMOTE_TASK_HASH, IdentityKind.NATIVE_ADOPTED);

    /** Keys of event and task series occurrences (computeUidHash with "sncd-e-" / "sncd-t-"). */
    public static final Regex PRIMARY_KEY_FORMAT = new Regex("sncd-e-[0-9a-f]{32}");
    public static final Regex SECONDARY_KEY_FORMAT = new Regex("sncd-t-[0-9a-f]{32}");

    /** A template, when given, is an event for event kinds and a task for task kinds. */
    public static boolean typeMatches(Cache reference, CalendarItem template) {
        if (template == null) {
            return true;
        }
        boolean event = reference.kind == ChangeType.EVENT || reference.kind == ChangeType.EVENT_SERIES_OCCURRENCE;
        return event ? template instanceof CanonicalEvent : template instanceof TaskItem;
    }

    /** A row that is gone or marked deleted: no item and no hash. */
    public static LocalSnapshot tombstone(LocalReference target, Long providerId, Instant observedAt) {
        return new LocalSnapshot(target.reference, providerId, target.providerKey, null, null, true, observedAt);
    }

    /**
     * Whether a row is still in the state the caller saw: a missing row counts as deleted; a live
     * row must be the same row with the same content hash.
     */
    public static boolean matches(LocalSnapshot current, LocalSnapshot expected) {
        boolean currentGone = current == null || current.deleted;
        boolean expectedGone = expected == null || expected.deleted;
        if (currentGone || expectedGone) {
            return currentGone == expectedGone;
        }
        return Objects.equals(current.providerId, expected.providerId)
                && Objects.equals(current.semanticHash, expected.semanticHash);
    }

    /** As tombstone, under the task repository's name. */
    public static LocalSnapshot snapshotOf(LocalReference target, Long providerId, Instant observedAt) {
        return tombstone(target, providerId, observedAt);
    }

    /** As matches, under the task repository's name. */
    public static boolean matchesExpected(LocalSnapshot current, LocalSnapshot expected) {
        return matches(current, expected);
    }
}
