/*
 * Value describing one pass over a remote collection: its items, deleted and observed hrefs,
 * per-resource failures, completeness, report type and proposed sync token. The constructor
 * validates the invariants and rejects a bad combination through Logger3.illegalArgument followed
 * by throw null, so construction never completes for invalid input. toString hides all contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.text.StringsKt;

public final class RemoteCollectionSnapshot {
    public final CollectionRef collection;
    public final CompletionState completeness;
    public final List<RemoteSyncItem> items;
    public final LinkedHashSet<String> deleted;
    public final List<ResourceFailure> failures;
    public final String syncToken;
    public final DavReportType mode;
    public final Set<String> observed;

    public RemoteCollectionSnapshot(CollectionRef collection, CompletionState completeness, List<RemoteSyncItem> items, LinkedHashSet<String> deleted, List<ResourceFailure> failures, String proposedSyncToken, DavReportType mode, LinkedHashSet<String> observed) {
        this.collection = collection;
        this.completeness = completeness;
        this.items = items;
        this.deleted = deleted;
        this.failures = failures;
        this.syncToken = proposedSyncToken;
        this.mode = mode;
        this.observed = observed;
        // Every item's storage must identify this collection; an empty list passes trivially.
        if (!items.isEmpty()) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                if (!SyncValidation.sameIdentity(((RemoteSyncItem) it.next()).storage, this.collection)) {
                    Logger3.illegalArgument("remote item belongs to another collection");
                    throw null;
                }
            }
        }
        Iterable iterable = this.items;
        // Collects each item's remoteItem. If dropping duplicates shortens the list, two items
        // share a key: for example, items keyed a, b and a give two distinct keys and are
        // rejected.
        ArrayList arrayList = new ArrayList(CollectionOps.sizeOrDefault(iterable));
        Iterator it2 = iterable.iterator();
        while (it2.hasNext()) {
            arrayList.add(((RemoteSyncItem) it2.next()).remoteItem);
        }
        if (CollectionOps.toList(CollectionOps.distinct(arrayList)).size() != this.items.size()) {
            Logger3.illegalArgument("remote object keys must be unique");
            throw null;
        }
        // Each deleted and observed href must pass checkRemoteHref.
        Iterator it3 = this.deleted.iterator();
        while (it3.hasNext()) {
            SyncValidation.checkRemoteHref((String) it3.next());
        }
        Iterator it4 = this.observed.iterator();
        while (it4.hasNext()) {
            SyncValidation.checkRemoteHref((String) it4.next());
        }
        Iterable iterable2 = this.items;
        // The active set is built from the items' remoteUid values and the failed set from the
        // failures' href values.
        ArrayList arrayList2 = new ArrayList(CollectionOps.sizeOrDefault(iterable2));
        Iterator it5 = iterable2.iterator();
        while (it5.hasNext()) {
            arrayList2.add(((RemoteSyncItem) it5.next()).remoteUid);
        }
        Set set = CollectionOps.toSet(arrayList2);
        Iterable iterable3 = this.failures;
        ArrayList arrayList3 = new ArrayList(CollectionOps.sizeOrDefault(iterable3));
        Iterator it6 = iterable3.iterator();
        while (it6.hasNext()) {
            arrayList3.add(((ResourceFailure) it6.next()).href);
        }
        Set set2 = CollectionOps.toSet(arrayList3);
        // The active, deleted, observed and failed href sets must not share any entry.
        if (!CollectionOps.intersect(set, this.deleted).isEmpty()) {
            Logger3.illegalArgument("active and deleted hrefs overlap");
            throw null;
        }
        // Only four pairs are checked: active with deleted, active with failed, deleted with
        // failed, and observed with failed. Observed may share entries with active or deleted.
        if (!CollectionOps.intersect(set, set2).isEmpty()) {
            Logger3.illegalArgument("active and failed hrefs overlap");
            throw null;
        }
        if (!CollectionOps.intersect(this.deleted, set2).isEmpty()) {
            Logger3.illegalArgument("deleted and failed hrefs overlap");
            throw null;
        }
        if (!CollectionOps.intersect(this.observed, set2).isEmpty()) {
            Logger3.illegalArgument("observed and failed hrefs overlap");
            throw null;
        }
        // A COMPLETE snapshot must have no failures; other completeness states may carry them.
        if (this.completeness == CompletionState.COMPLETE && !this.failures.isEmpty()) {
            Logger3.illegalArgument("complete snapshot cannot contain resource failures");
            throw null;
        }
        String str = this.syncToken;
        // A null token is allowed. A non-null token is rejected whenever isBlank returns true for
        // it.
        if (str != null && StringsKt.isBlank(str)) {
            Logger3.illegalArgument("proposedSyncToken must be null or non-blank");
            throw null;
        }
    }

    /**
     * collection, items, syncToken and observed are compared null-safe; deleted and failures use
     * their own equals.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteCollectionSnapshot)) {
            return false;
        }
        RemoteCollectionSnapshot remoteCollectionSnapshot = (RemoteCollectionSnapshot) obj;
        return AppUtils.equalsNullSafe(this.collection, remoteCollectionSnapshot.collection) && this.completeness == remoteCollectionSnapshot.completeness && AppUtils.equalsNullSafe(this.items, remoteCollectionSnapshot.items) && this.deleted.equals(remoteCollectionSnapshot.deleted) && this.failures.equals(remoteCollectionSnapshot.failures) && AppUtils.equalsNullSafe(this.syncToken, remoteCollectionSnapshot.syncToken) && this.mode == remoteCollectionSnapshot.mode && AppUtils.equalsNullSafe(this.observed, remoteCollectionSnapshot.observed);
    }

    /**
     * Combines the fields in the same order as equals with multiplier 31; only a null syncToken
     * contributes 0.
     */
    public final int hashCode() {
        int hashCode = this.collection.hashCode() * 31;
        int hashCode2 = (this.completeness.hashCode() + hashCode) * 31;
        int m = HashUtils.combine(this.items, hashCode2, 31);
        int hashCode3 = (this.deleted.hashCode() + m) * 31;
        int m2 = HashUtils.combine(this.failures, hashCode3, 31);
        String str = this.syncToken;
        return this.observed.hashCode() + ((this.mode.hashCode() + ((m2 + (str == null ? 0 : str.hashCode())) * 31)) * 31);
    }

    /**
     * Hides every field, so logging a snapshot exposes no hrefs, tokens or items.
     */
    public final String toString() {
        return "RemoteCollectionSnapshot(<redacted>)";
    }
}
