/*
 * Pairs a SyncCoordinator with the NoteSyncManager held as statusSink, as a value object with
 * equality, hashing and a readable string form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SyncWorkerDependencies {
  public final SyncCoordinator coordinator;

  public final NoteSyncManager statusSink;



  public SyncWorkerDependencies(SyncCoordinator coordinator, NoteSyncManager statusSink) {

    this.coordinator = coordinator;
    this.statusSink = statusSink;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof SyncWorkerDependencies)) return false;

    SyncWorkerDependencies syncWorkerDependencies = (SyncWorkerDependencies) o;

    // The coordinator must be the same instance, while statusSink is compared with equals in a
    // null-safe way.
    if (!(coordinator == syncWorkerDependencies.coordinator)) return false;
    if (!Intrinsics.areEqual(statusSink, syncWorkerDependencies.statusSink)) return false;

    return true;
  }

  @Override
  public final int hashCode() {
    int result = 0;

    // Both fields are dereferenced here, so hashing needs both to be non-null. Same-instance
    // coordinators keep hashes consistent with equals.
    result = 31 * result + coordinator.hashCode();
    result = 31 * result + statusSink.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "SyncWorkerDependencies(coordinator=" +
     coordinator +
     ", statusSink=" +
     statusSink +
     ')';
  }

}
