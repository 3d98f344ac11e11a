/*
 * Pairs one remote change with its target collection, href, uid, ETag, semantic hash and parsed
 * component, and refuses to exist unless these agree. The constructor derives localUid from the
 * change kind, assigns the fields, then checks the rules in order and reports the first broken one
 * through Logger3.fail. equals and hashCode cover every stored field except localUid, which is
 * derived from remoteItem and remoteUid, and toString hides all content.
 */
package unnamed;

import java.security.MessageDigest;

public final class RemoteSyncItem {

    /**
     * Key used on the local side: remoteUid itself for change ordinal 0, the MD5 digest of
     * remoteUid's UTF-8 bytes passed through CollectionUtils.hexEncode for ordinal 1, and the
     * remote item's own uid for ordinals 2 and 3.
     */
    public final String localUid;
    public final Cache remoteItem;
    public final ConflictPolicy collectionKind;
    public final CollectionRef storage;
    public final String remoteHref;
    public final String remoteUid;
    public final String etag;
    public final String semanticHash;
    public final CalendarItem component;

    public RemoteSyncItem(Cache remoteItem, ConflictPolicy collectionKind, CollectionRef storage, String remoteHref,
            String remoteUid, String etag, String semanticHash, CalendarItem component) {
        try {
            // remoteItem, storage and remoteUid are null-checked first by calling getClass, so a
            // null here throws NullPointerException before any rule is evaluated.
            remoteItem.getClass();
            final String itemUid = remoteItem.uid;
            storage.getClass();
            remoteUid.getClass();
            String localUidValue = remoteUid;
            this.remoteItem = remoteItem;
            this.collectionKind = collectionKind;
            this.storage = storage;
            this.remoteHref = remoteHref;
            this.remoteUid = remoteUid;
            this.etag = etag;
            this.semanticHash = semanticHash;
            this.component = component;
            ChangeType changeType = remoteItem.kind;
            int ordinal = changeType.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2 || ordinal == 3) {
                        localUidValue = itemUid;
                    } else {
                        Logger3.noWhenBranch();
                        throw null;
                    }
                } else {
                    // For ordinal 1 a blank remoteUid is rejected before hashing; the later blank
                    // check covers the other ordinals.
                    CodecUtils.requireNotBlank(remoteUid, "uid");
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    byte[] bytes = remoteUid.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    bytes.getClass();
                    byte[] digest = md5.digest(bytes);
                    digest.getClass();
                    localUidValue = CollectionUtils.hexEncode(digest, new ByteFormatter(2));

                }
            }
            this.localUid = localUidValue;
            if (Strings.isBlank(remoteUid)) {
                Logger3.fail("remoteUid must not be blank");
                throw null;
            }
            SyncValidation.checkRemoteHref(remoteHref);
            if (etag != null && Strings.isBlank(etag)) {
                Logger3.fail("etag must be null or non-blank");
                throw null;
            }
            if (!SyncValidation.HASH_PATTERN.matches(semanticHash)) {
                Logger3.fail("semanticHash must be a lowercase SHA-256 hex value");
                throw null;
            }
            // The storage collection's kind must equal the type that SyncValidation derives from
            // the change kind, so each change kind can land only in the collection type mapped to
            // it.
            if (storage.kind != SyncValidation.toCollectionType(changeType)) {
                Logger3.fail("collection kind must match object type");
                throw null;
            }
            // The component's uid is compared with remoteUid, not localUid, so for ordinal 1 the
            // parsed component still carries the unhashed uid.
            if (!AppUtils.equalsNullSafe(component.uid(), remoteUid)) {
                Logger3.fail("component uid must match remote uid");
                throw null;
            }
            boolean typeMatches;
            // Ordinals 0 and 2 need a CanonicalEvent component and ordinals 1 and 3 a TaskItem;
            // any other ordinal goes to Logger3.noWhenBranch.
            int ordinal1 = changeType.ordinal();
            if (ordinal1 != 0) {
                if (ordinal1 != 1) {
                    if (ordinal1 == 2) {
                        typeMatches = component instanceof CanonicalEvent;
                    } else if (ordinal1 == 3) {
                        typeMatches = component instanceof TaskItem;
                    } else {
                        Logger3.noWhenBranch();
                        throw null;
                    }
                } else {
                    typeMatches = component instanceof TaskItem;
                }
            } else {
                typeMatches = component instanceof CanonicalEvent;
            }
            if (!typeMatches) {
                Logger3.fail("component type must match object type");
                throw null;
            }
            ConflictPolicy remoteOnly = ConflictPolicy.REMOTE_ONLY_SERIES;
            // Conflict-policy rules per ordinal: 0 needs itemUid equal to remoteUid and any policy
            // but REMOTE_ONLY_SERIES; 1 needs matching uids unless remoteItem.allowsUidMismatch(),
            // and exactly BIDIRECTIONAL; 2 and 3 need REMOTE_ONLY_SERIES. For example, ordinal 0
            // with both uids u1 passes under BIDIRECTIONAL but fails under REMOTE_ONLY_SERIES.
            int ordinal2 = changeType.ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 != 1) {
                    if (ordinal2 == 2 || ordinal2 == 3) {
                        if (collectionKind != remoteOnly) {
                            Logger3.fail("Failed requirement.");
                            throw null;
                        }
                    } else {
                        Logger3.noWhenBranch();
                        throw null;
                    }
                } else {
                    if (!AppUtils.equalsNullSafe(itemUid, remoteUid) && !remoteItem.allowsUidMismatch()) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                    if (collectionKind != ConflictPolicy.BIDIRECTIONAL) {
                        Logger3.fail("Failed requirement.");
                        throw null;
                    }
                }
            } else if (!AppUtils.equalsNullSafe(itemUid, remoteUid)) {
                Logger3.fail("Failed requirement.");
                throw null;
            } else if (collectionKind == remoteOnly) {
                Logger3.fail("Failed requirement.");
                throw null;
            }
        } catch (Throwable thrown) {
            // MessageDigest.getInstance declares a checked exception; routing every throwable
            // through rethrow lets the constructor propagate it unchanged, without wrapping it or
            // declaring a throws clause.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RemoteSyncItem) {
                RemoteSyncItem item = (RemoteSyncItem)other;
                if (!AppUtils.equalsNullSafe(this.remoteItem, item.remoteItem)) {
                    return false;
                }

                if (this.collectionKind != item.collectionKind) {
                    return false;
                }

                // remoteHref is compared with plain equals, while etag, which the constructor
                // accepts as null, goes through the null-safe helper.
                if (!AppUtils.equalsNullSafe(this.storage, item.storage) || !this.remoteHref.equals(item.remoteHref)) {
                    return false;
                }

                if (!AppUtils.equalsNullSafe(this.remoteUid, item.remoteUid)) {
                    return false;
                }

                if (!AppUtils.equalsNullSafe(this.etag, item.etag)) {
                    return false;
                }

                if (!this.semanticHash.equals(item.semanticHash)) {
                    return false;
                }

                if (!this.component.equals(item.component)) {
                    return false;
                }

                return true;
            }
            return false;

        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in the same order as equals with the usual 31 multiplier; a null etag
        // contributes 0.
        int hash = this.remoteItem.hashCode() * 31;
        hash = (this.collectionKind.hashCode() + hash) * 31;
        hash = (this.storage.hashCode() + hash) * 31;
        hash = HashUtils.combineString(this.remoteHref, hash, 31);
        hash = HashUtils.combineString(this.remoteUid, hash, 31);
        hash = (hash + (this.etag == null ? 0 : this.etag.hashCode())) * 31;
        hash = HashUtils.combineString(this.semanticHash, hash, 31);
        return this.component.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Returns fixed text, so logging an item never prints uids, hrefs, hashes or content.
        return "RemoteSyncItem(<redacted>)";
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
