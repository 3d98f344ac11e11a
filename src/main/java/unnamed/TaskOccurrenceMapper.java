/*
 * Maps a stored sync object entity to a LocalReference for a task, and offers helpers that feed an
 * int and a length-prefixed string into a MessageDigest. The mapping records how the local
 * identity was obtained. Series occurrences are marked as such, and any other entity's provider id
 * is compared with an MD5 digest of its remote uid.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Set;

public abstract class TaskOccurrenceMapper {
    /**
     * Holds the two change types that count as tasks here: plain tasks and task series
     * occurrences.
     */
    public static final Set SERIES_KINDS = CollectionUtils.setOf(new ChangeType[]{ChangeType.TASK, ChangeType.TASK_SERIES_OCCURRENCE});

    public static final LocalReference toOccurrence(SyncObjectEntity tombstoneEntity) throws NoSuchAlgorithmException {
        ChangeType changeType = tombstoneEntity.type;
        String str = tombstoneEntity.objectKey;
        Cache cache = new Cache(changeType, str);
        String collectionId = tombstoneEntity.providerId;
        String str2 = tombstoneEntity.remoteUid;
        ConflictPolicy seriesPolicy = tombstoneEntity.policy;
        IdentityKind identityKind;
        if (changeType == ChangeType.TASK_SERIES_OCCURRENCE) {
            identityKind = IdentityKind.SERIES_OCCURRENCE;
        } else {
            // Only this branch validates the uid through Checks.requireValid, so series
            // occurrences reach the item conversion without that check.
            Checks.requireValid(str2, "uid");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = str2.getBytes(TextEncoding.CHARSET);
            byte[] digest = md5.digest(bytes);
            // adopted from the remote side when the id is the hashed uid
            identityKind = AppUtils.equalsNullSafe(collectionId, CollectionUtils.joinToString(digest, new ByteFormatter(2))) ? IdentityKind.REMOTE_TASK_HASH : IdentityKind.NATIVE_ADOPTED;
        }
        // The item is rebuilt from the entity's uid, type, policy and component shape, and a
        // result that is not a TaskItem is stored as null.
        CalendarItem item = CalendarProviders.toCalendarItem(tombstoneEntity.remoteUid, changeType, tombstoneEntity.policy, tombstoneEntity.componentShape);
        TaskItem taskItem = item instanceof TaskItem ? (TaskItem) item : null;
        return new LocalReference(cache, collectionId, str2, seriesPolicy, identityKind, taskItem);
    }

    /**
     * Writes the int as four bytes, most significant first; for example, 258 feeds 0, 0, 1, 2.
     */
    public static final void updateWithInt(MessageDigest messageDigest, int i) {
        messageDigest.update((byte) (i >>> 24));
        messageDigest.update((byte) (i >>> 16));
        messageDigest.update((byte) (i >>> 8));
        messageDigest.update((byte) i);
    }

    public static final void updateWithString(MessageDigest messageDigest, String str) {
        Charset UTF_8 = StandardCharsets.UTF_8;
        byte[] bytes = str.getBytes(UTF_8);
        try {
            // The byte length goes in ahead of the bytes so that different string sequences, such
            // as "ab","c" and "a","bc", give different digest input.
            updateWithInt(messageDigest, bytes.length);
            messageDigest.update(bytes);
        } finally {
            // The encoded bytes are zeroed afterwards, even when the digest update throws.
            Arrays.fill(bytes, 0, bytes.length, (byte) 0);
        }
    }
}
