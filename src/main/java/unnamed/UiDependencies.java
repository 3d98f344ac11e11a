/*
 * Immutable holder that groups an AccountSetup, a CalDavSyncEngine, a ConflictManager and a
 * TaskListSyncResolver so they can be passed around as one value.
 */
package unnamed;

public final class UiDependencies {
    public final AccountSetup setupController;
    public final CalDavSyncEngine statusController;
    public final ConflictManager conflictController;
    public final TaskListSyncResolver taskListSyncController;

    /**
     * Nothing is null-checked here, but hashCode calls hashCode on all four fields, so each must
     * be non-null before the holder is hashed.
     */
    public UiDependencies(AccountSetup setupController,
                          CalDavSyncEngine statusController,
                          ConflictManager conflictController,
                          TaskListSyncResolver taskListSyncController) {
        this.setupController = setupController;
        this.statusController = statusController;
        this.conflictController = conflictController;
        this.taskListSyncController = taskListSyncController;
    }

    @Override
    public final boolean equals(Object other) {
        // Fields compare by reference, so two holders are equal only when they share the very same
        // four instances, not merely equal ones.
        return this == other || (
                other instanceof UiDependencies &&
                this.setupController == ((UiDependencies) other).setupController &&
                this.statusController == ((UiDependencies) other).statusController &&
                this.conflictController == ((UiDependencies) other).conflictController &&
                this.taskListSyncController == ((UiDependencies) other).taskListSyncController);
    }

    @Override
    public final int hashCode() {
        // The hash uses each field's own hashCode while equals uses identity. This stays
        // consistent because one object always returns one hash.
        int result = this.setupController.hashCode() * 31;
        result = (this.statusController.hashCode() + result) * 31;
        result = (this.conflictController.hashCode() + result) * 31;
        return this.taskListSyncController.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "UiDependencies(setupController=" + this.setupController + ", statusController=" + this.statusController + ", conflictController=" + this.conflictController + ", taskListSyncController=" + this.taskListSyncController + ")";
    }
}
