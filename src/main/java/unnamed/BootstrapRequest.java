/*
 * Validates and holds the inputs to an account's bootstrap: the selected event and task
 * collections, task data, local object references and a creation time. The constructor rejects a
 * blank account id and collections that belong to another account. It also rejects local objects
 * whose identity repeats, and then hands the collections and tasks to SyncValidation. Equality and
 * hashing cover every field, while toString prints none of them.
 */
package unnamed;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BootstrapRequest {
  public final String accountId;
  public final SelectedCollections eventCollection;
  public final List tasks;
  public final List<LocalObjectRef> objects;
  public final Instant createdAt;

  public BootstrapRequest(String accountId, SelectedCollections eventCollection, List tasks, ArrayList<LocalObjectRef> objects, Instant createdAt) {
    this.accountId = accountId;
    this.eventCollection = eventCollection;
    this.tasks = tasks;
    this.objects = objects;
    this.createdAt = createdAt;

    if (StringUtil.isBlank(accountId)) {
      ValueChecks.require("accountId must not be blank");
      // throw null is reached only if require returns, and then raises a NullPointerException, so
      // construction never completes past a failed check.
      throw null;
    }

    if (!Comparison.equalsNullSafe(eventCollection.events.accountId, accountId)) {
      ValueChecks.require("event collection account must match");
      throw null;
    }

    List tasksCollection = eventCollection.tasks;
     // An empty task list skips the per-collection account check.
     if ((tasksCollection == null || !tasksCollection.isEmpty())) {
        for (Object ref : tasksCollection) {
           if (!Comparison.equalsNullSafe(((CollectionRef) ref).accountId, this.accountId)) {
              ValueChecks.require("task collection account must match");
              throw null;
           }
        }
     }

    // objects validation
    ArrayList existing = new ArrayList<>(CollectionOps.sizeOrDefault(this.objects));
    for (LocalObjectRef obj : this.objects) {
      existing.add(createTaskEntry(obj, this.eventCollection));
    }

    // Each object's identity triple goes into a set, and the set's size must equal the object
    // count. Two TASKS objects in the first task collection, both with provider key "a", both give
    // [TASKS, null, "a"]. The set size 1 against 2 objects is rejected.
    if (CollectionOps.toSet(CollectionOps.filterNotNull(existing)).size() != this.objects.size()) {
      ValueChecks.require("local provider ids must be unique per object type and task collection");
      throw null;
    }

     // validate collection
     SyncValidation.validateSnapshots(this.eventCollection, this.tasks);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof BootstrapRequest)) {
      return false;
    }
    BootstrapRequest request = (BootstrapRequest) other;
    return Comparison.equalsNullSafe(this.accountId, request.accountId)
        && this.eventCollection.equals(request.eventCollection)
        && Comparison.equalsNullSafe(this.tasks, request.tasks)
        && Comparison.equalsNullSafe(this.objects, request.objects)
        && this.createdAt.equals(request.createdAt);
  }

  @Override
  public final int hashCode() {
    int result = this.accountId.hashCode() * 31;
    result = (this.eventCollection.hashCode() + result) * 31;
    result = HashUtils.combineList(this.tasks, result, 31);
    result = HashUtils.combineList(this.objects, result, 31);
    return this.createdAt.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "BootstrapRequest(<redacted>)";
  }

  /**
   * The identity of a tablet item at bootstrap: its type, its task collection unless that is the
   * default task list, and its provider key.
   */
  private static List<Object> createTaskEntry(LocalObjectRef ref, SelectedCollections selection) {
    // Only a TASKS object reads selection.tasks.get(0), which requires a non-empty task list. An
    // object in the first collection gets a null scope, and an object in any other collection gets
    // its href.
    CollectionRef collection = ref.getCollection();
    String scope = collection.kind == ObjectType.TASKS && !collection.href.equals(selection.tasks.get(0).href) ? collection.href : null;
    return Arrays.asList(ref.getSnapshot().objectKey.kind, scope, ref.getSnapshot().providerKey);
  }
}
