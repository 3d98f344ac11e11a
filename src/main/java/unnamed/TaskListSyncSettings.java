package unnamed;

import java.time.Instant;

/** A row of task_list_sync_settings: whether an account's task lists are synchronized. */
public final class TaskListSyncSettings {
    public final String accountId;
    public final boolean enabled;
    public final Instant createdAt;
    public final Instant updatedAt;

    public TaskListSyncSettings(String accountId, boolean enabled, Instant createdAt, Instant updatedAt) {
        this.accountId = accountId;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }
}
