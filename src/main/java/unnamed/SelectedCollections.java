/*
 * A checked pairing of one event collection with one or more task collections. The constructor
 * checks, in order: the event kind, that the task list is not empty, the task kinds, that all
 * share one account, unique hrefs, and, when there is more than one task collection, non-null and
 * unique local ids. The first check that fails stops construction through Logger3.error.
 * findCollection searches the event collection and then the tasks for a single match by kind and
 * href.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class SelectedCollections {
    public final CollectionRef events;
    public final List<CollectionRef> tasks;

    public SelectedCollections(CollectionRef collectionRef, List<CollectionRef> list) {
        this.events = collectionRef;
        this.tasks = list;
        if (collectionRef.kind != ObjectType.EVENTS) {
            Logger3.error("events selection must be an event collection");
            throw null;
        } else if (list.isEmpty()) {
            Logger3.error("at least one task collection must be selected");
            throw null;
        } else {
            if (!list.isEmpty()) {
                ListIterator it = list.listIterator(0);
                while (it.hasNext()) {
                    if (((CollectionRef) it.next()).kind != ObjectType.TASKS) {
                        Logger3.error("tasks selections must be task collections");
                        throw null;
                    }
                }
            }
            List list2 = this.tasks;
            if (list2 == null || !list2.isEmpty()) {
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    if (!AppUtils.equalsNullSafe(((CollectionRef) it2.next()).accountId, this.events.accountId)) {
                        Logger3.error("selected collections must belong to the same account");
                        throw null;
                    }
                }
            }
            List list3 = this.tasks;
            ArrayList arrayList = new ArrayList(CollectionOps.sizeOrDefault(list3));
            Iterator it3 = list3.iterator();
            while (it3.hasNext()) {
                arrayList.add(((CollectionRef) it3.next()).href);
            }
            // Duplicate hrefs shrink the set: hrefs a, b, a give a set of size 2 against 3 tasks,
            // so construction is rejected.
            if (CollectionOps.toSet(CollectionOps.copy(arrayList)).size() != this.tasks.size()) {
                Logger3.error("selected task collection hrefs must be unique");
                throw null;
            } else if (this.tasks.size() != 1) {
                List list4 = this.tasks;
                if (list4 == null || !list4.isEmpty()) {
                    Iterator it4 = list4.iterator();
                    while (it4.hasNext()) {
                        if (((CollectionRef) it4.next()).localCollectionId == null) {
                            Logger3.error("multiple task collections require explicit local collection ids");
                            throw null;
                        }
                    }
                }
                List list5 = this.tasks;
                ArrayList arrayList2 = new ArrayList();
                Iterator it5 = list5.iterator();
                while (it5.hasNext()) {
                    String str = ((CollectionRef) it5.next()).localCollectionId;
                    // Null ids are left out here, but the loop above has already rejected them
                    // when there is more than one collection.
                    if (str != null) {
                        arrayList2.add(str);
                    }
                }
                if (CollectionOps.toSet(CollectionOps.copy(arrayList2)).size() != arrayList2.size()) {
                    Logger3.error("selected local task collection ids must be unique");
                    throw null;
                }
            }
        }
    }

    /**
     * Returns the single collection of the given kind whose href matches; if nothing matches, or a
     * second match is found, the result is null.
     */
    public final CollectionRef findCollection(ObjectType objectType, String str) {
        CollectionRef collectionRef = null;
        boolean z = false;
        for (Object obj : getCollections()) {
            CollectionRef collectionRef2 = (CollectionRef) obj;
            if (collectionRef2.kind == objectType && AppUtils.equalsNullSafe(collectionRef2.href, str)) {
                if (z) {
                    collectionRef = null;
                    break;
                }
                collectionRef = collectionRef2;
                z = true;
            }
        }
        if (z) {
            return collectionRef;
        }
        return null;
    }

    public final ArrayList<CollectionRef> getCollections() {
        // A new list built on every call, with the event collection first and the task collections
        // after it.
        return CollectionOps.concat(java.util.Collections.singletonList(this.events), this.tasks);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectedCollections)) {
            return false;
        }
        SelectedCollections selectedCollections = (SelectedCollections) obj;
        // Tasks are compared as lists, so the same collections in a different order are not equal.
        return this.events.equals(selectedCollections.events) && AppUtils.equalsNullSafe(this.tasks, selectedCollections.tasks);
    }

    public final int hashCode() {
        // Built from the same two fields that equals compares.
        return this.tasks.hashCode() + (this.events.hashCode() * 31);
    }

    public final String toString() {
        return "SelectedCollections(events=" + this.events + ", tasks=" + this.tasks + ")";
    }
}
