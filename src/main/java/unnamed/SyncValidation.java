/*
 * Static sync checks. A remote href must be an absolute HTTPS URL with a host and no user info. A
 * change type maps to an event or task collection. A snapshot list must line up with the selected
 * collections. Failed checks are reported through Logger3.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public abstract class SyncValidation {
   public static final Regex HASH_PATTERN = new Regex("[0-9a-f]{64}");

   public static final void checkRemoteHref(String remoteHref) {
      Object uriResult;
      try {
         // A parse error is captured as ResultFailure instead of propagating, so an unparsable
         // href reaches the same error as a non-HTTPS one.
         uriResult = new URI(remoteHref);
      } catch (Throwable ex) {
         uriResult = new ResultFailure(ex);
      }

      URI uri = (URI) (uriResult instanceof ResultFailure ? null : uriResult);
      if (Objects.equals(uri != null ? uri.getScheme() : null, "https")) {
         String host = uri != null ? uri.getHost() : null;
         if (host != null && !Strings.isBlank(host) && (uri != null ? uri.getUserInfo() : null) == null) {
            return;
         }
      }
      Logger3.error("remoteHref must be an absolute HTTPS URL without user info");
   }

   public static final ObjectType toCollectionType(ChangeType type) {
      // Maps by ordinal, not by constant: 0 and 2 give EVENTS, 1 and 3 give TASKS, so reordering
      // ChangeType changes the mapping.
      switch (type.ordinal()) {
         case 0:
         case 2:
            return ObjectType.EVENTS;
         case 1:
         case 3:
            return ObjectType.TASKS;
         default:
            Logger3.fail();
            return null;
      }
   }

   public static final void validateSnapshots(SelectedCollections selection, List snapshots) {
      // Three checks run in order: equal counts, no duplicate (kind, href) among the snapshots,
      // and every selected collection matched by some snapshot. The first failing check logs its
      // message and returns.
      if (snapshots.size() == selection.getCollections().size()) {
         ArrayList identities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(snapshots, 10));
         Iterator iterator = snapshots.iterator();
         while (iterator.hasNext()) {
            CollectionRef collection = ((RemoteCollectionSnapshot) iterator.next()).collection;
            ObjectType kind = collection.kind;
            String href = collection.href;
            identities.add(new ContentPair(kind, href));
         }

         // Duplicates are found by collapsing the pairs into a set and comparing sizes. For
         // example, three snapshots where two share kind and href give a set of 2, not 3.
         if (CollectionsKt.toList(CollectionsKt.toMutableSet(identities)).size() == snapshots.size()) {
            ArrayList selected = selection.getCollections();
            if (!selected.isEmpty()) {
               int size = selected.size();
               int i = 0;
               // every selected collection must be matched by one of the snapshots
               nextSelected:
               while (i < size) {
                  Object item = selected.get(i);
                  i++;
                  CollectionRef selectedCollection = (CollectionRef) item;
                  if (!snapshots.isEmpty()) {
                     Iterator snapshotIterator = snapshots.iterator();
                     while (snapshotIterator.hasNext()) {
                        // sameIdentity also compares accountId, so this match is stricter than the
                        // uniqueness check, which looks only at kind and href.
                        if (sameIdentity(((RemoteCollectionSnapshot) snapshotIterator.next()).collection, selectedCollection)) {
                           continue nextSelected;
                        }
                     }
                  }
                  Logger3.error("snapshot collection is not selected");
                  return;
               }
            }
            return;
         }

         Logger3.error("snapshot collection identities must be unique");
         return;
      }

      Logger3.error("each selected collection requires exactly one snapshot");
   }

   public static final boolean sameIdentity(CollectionRef collection, CollectionRef other) {
      return Comparison.equalsNullSafe(collection.accountId, other.accountId) && Comparison.equalsNullSafe(collection.href, other.href) && collection.kind == other.kind;
   }

   public static final String keyOf(Cache cache) {
      // For example, ordinal 1 and uid abc give "1:abc".
      return cache.kind.ordinal() + ":" + cache.uid;
   }
}
