/*
 * Immutable link between a cached item and its provider key, uid, conflict policy and identity
 * kind, with an optional template item. The constructor rejects any combination that breaks the
 * rules for the cached item's kind, and copy builds variants that pass through those same checks.
 * equals and hashCode cover all six fields, while toString hides them.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.text.Regex;
import java.nio.charset.StandardCharsets;

public final class LocalReference
{
    public final Cache reference;
    public final CalendarItem template;
    public final String providerKey;
    public final String uid;
    public final IdentityKind idKind;
    public final ConflictPolicy mode;

    public LocalReference(Cache reference,
                          String providerKey,
                          String uid,
                          ConflictPolicy mode,
                          IdentityKind idKind,
                          CalendarItem template)
    {
        // getClass throws NullPointerException for a null reference, providerKey, uid or mode.
        // idKind and template are not checked here, and template may stay null.
        reference.getClass();
        String uuid = reference.uid;
        ChangeType cloudItemClass = reference.kind;
        providerKey.getClass();
        uid.getClass();
        mode.getClass();
        this.reference   = reference;
        this.providerKey = providerKey;
        this.uid         = uid;
        this.mode        = mode;
        this.idKind      = idKind;
        this.template    = template;
        // If Logger3.fail returns, throw null raises a NullPointerException, so construction never
        // completes after a failed check.
        if (Strings.isBlank(providerKey)) {
            Logger3.fail("providerKey must not be blank");
            throw null;
        }
        if (Strings.isBlank(uid)) {
            Logger3.fail("uid must not be blank");
            throw null;
        }
        else if (template != null && !AppUtils.equalsNullSafe(template.uid(), uid)) {
            Logger3.fail("template uid must match reference uid");
            throw null;
        }
        else if (!CursorReader.typeMatches(reference, template)) {
            Logger3.fail("template type must match object type");
            throw null;
        }
        else {
            // Branches on the declaration position of the kind, so reordering the ChangeType
            // constants changes which rules apply.
            int ordinal = cloudItemClass.ordinal();
            switch (ordinal) {
                // For kind 0, idKind must be REMOTE_UID or NATIVE_ADOPTED, and the cached uid must
                // equal uid.
                case 0: {
                    IdentityKind value = IdentityKind.REMOTE_UID;
                    if (!(idKind == value || idKind == IdentityKind.NATIVE_ADOPTED)) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    if (!AppUtils.equalsNullSafe(uuid, uid)) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    // Reads as "REMOTE_UID implies providerKey equals uid", so a NATIVE_ADOPTED
                    // key may differ from the uid.
                    if (!(idKind != value || providerKey.equals(uid))) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    if (mode == ConflictPolicy.REMOTE_ONLY_SERIES) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    break;
                }
                // For kind 1, idKind must be one of the task identity kinds, and mode must be
                // BIDIRECTIONAL.
                case 1:
                    if (!CursorReader.TASK_IDENTITY_KINDS.contains(idKind)) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    // A uid differing from the cached one is tolerated only when the reference
                    // allows a mismatch.
                    if (!(AppUtils.equalsNullSafe(uuid, uid) || reference.allowsUidMismatch())) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    if (idKind == IdentityKind.REMOTE_TASK_HASH) {
                        // The provider key must be the formatted MD5 digest of the uid.
                        CodecUtils.requireNotBlank(uid, "uid");
                        MessageDigest digest;
                        try {
                            digest = MessageDigest.getInstance("MD5");
                        } catch (NoSuchAlgorithmException ex) {
                            // sneakyThrow never returns, so the throw keyword only tells the
                            // compiler this path ends; NoSuchAlgorithmException escapes unchecked.
                            throw sneakyThrow(ex);
                        }
                        // The UTF-8 bytes of uid are digested, formatted through joinToString with
                        // ByteFormatter(2), and compared exactly with providerKey, so any
                        // difference in the text fails.
                        byte[] stringBytes = uid.getBytes(StandardCharsets.UTF_8);
                        stringBytes.getClass();
                        byte[] bytes = digest.digest(stringBytes);
                        bytes.getClass();
                        if (!providerKey.equals(CollectionUtils.joinToString(bytes, new ByteFormatter(2)))) {
                            Logger3.fail("Failed requirement.");
                            throw null;
                        }
                    }
                    if (mode != ConflictPolicy.BIDIRECTIONAL) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    break;
                // Kinds 2 and 3 share the series rules and differ only in the key pattern the
                // provider key must match.
                case 2:
                    validateSeries(CursorReader.PRIMARY_KEY_FORMAT);
                    break;
                case 3:
                    validateSeries(CursorReader.SECONDARY_KEY_FORMAT);
                    break;
                default:
                    // Any ChangeType constant beyond the four handled ones lands here and fails.
                    Logger3.failUnmatched();
                    throw null;
            }
            // Runs after the per-kind checks: REMOTE_ONLY_SCHEDULING is allowed only for EVENT
            // references.
            if (mode == ConflictPolicy.REMOTE_ONLY_SCHEDULING && cloudItemClass != ChangeType.EVENT) {
                Logger3.fail("Failed requirement.");
                throw null;
            }
        }
    }

    // A set bit in mask keeps the original value for the matching argument.
    public static LocalReference copy(LocalReference item, String remoteId, CalendarItem template, int mask)
    {
        Cache ref        = item.reference;
        
        // The 0b10 bit selects providerKey over the remoteId argument. uid and mode are always
        // taken from item.
        if ((mask & 0b10) != 0) {
            remoteId = item.providerKey;
        }
        
        String uid          = item.uid;
        ConflictPolicy mode = item.mode;
        
        IdentityKind idKind = item.idKind;
        // When the 0b10000 bit is clear, idKind resets to REMOTE_UID rather than to an argument.
        // For example, mask 0b110010 keeps providerKey, idKind and template, while mask 0 takes
        // the given remoteId and template with REMOTE_UID.
        if ((mask & 0b10000) == 0) {
            idKind = IdentityKind.REMOTE_UID;
        }
        
        CalendarItem templ  = item.template;
        if ((mask & 0b100000) == 0) {
            templ = template;
        }
        // The copy goes through the full constructor, so it must satisfy the same checks; a reset
        // to REMOTE_UID is accepted only where the kind's rules allow it.
        return new LocalReference(ref, remoteId, uid, mode, idKind, templ);
    }

    /** copy under the name CalendarEventRepository calls it by. */
    public static LocalReference copyWithDefaults(LocalReference item, String remoteId, CalendarItem template, int mask)
    {
        // Delegates unchanged, so mask bits mean the same here as in copy.
        return copy(item, remoteId, template, mask);
    }

    /**
     * Passes only when idKind is SERIES_OCCURRENCE, mode is REMOTE_ONLY_SERIES, and providerKey
     * equals the cached uid and matches series. Every other combination reaches Logger3.fail.
     */
    public final void validateSeries(Regex series)
    {
        if (idKind == IdentityKind.SERIES_OCCURRENCE)
        {
            if (mode == ConflictPolicy.REMOTE_ONLY_SERIES)
            {
                String uid           = reference.uid;
                String remoteId      = providerKey;
                // Kotlin Regex.matches tests the whole string, so a key with extra text around a
                // matching part fails.
                if (AppUtils.equalsNullSafe(remoteId, uid) && series.matches(remoteId)) {
                    return;
                }
                Logger3.fail("Failed requirement.");
            }
            else {
                Logger3.fail("Failed requirement.");
            }
        }
        else {
            Logger3.fail("Failed requirement.");
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        else {
            if (!(other instanceof LocalReference)) {
                return false;
            }
            else {
                LocalReference that = (LocalReference) other;
                // Enum fields compare by identity, and the other four go through equalsNullSafe,
                // so two null templates are equal.
                if (!(AppUtils.equalsNullSafe(reference, that.reference) && AppUtils.equalsNullSafe(providerKey, that.providerKey) && AppUtils.equalsNullSafe(uid, that.uid) && mode == that.mode && idKind == that.idKind && AppUtils.equalsNullSafe(template, that.template))) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override
    public final int hashCode()
    {
        // Combines the same six fields as equals, with a null template adding 0. Enum hash codes
        // are identity-based, so the result can differ between runs.
        return (((mode.hashCode()
               + HashUtils.mixHash(uid, HashUtils.mixHash(providerKey, reference.hashCode() * 31, 31), 31)) * 31
               + idKind.hashCode()) * 31)
               + (template == null ? 0 : template.hashCode());
    }

    @Override
    public final String toString()
    {
        // Field values are left out of the text.
        return "LocalReference(<redacted>)";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original exception propagates unchanged
        // whether or not it is checked.
        throw (T) thrown;
    }
}
