/*
 * Value holder grouping an account, its discovery result and an API client for task list work. All
 * three are required: the constructor throws NullPointerException for any null argument. Equality,
 * hashing and toString cover the three fields in order, so two contexts are equal only when every
 * part is.
 */
package unnamed;

public final class TaskListOperationContext {
    public final AccountEntity account;
    public final DiscoveryResult discovery;
    public final ApiClient gateway;

    public TaskListOperationContext(AccountEntity accountEntity, DiscoveryResult context2, ApiClient webDavClient) {
        accountEntity.getClass();
        context2.getClass();
        webDavClient.getClass();
        this.account = accountEntity;
        this.discovery = context2;
        this.gateway = webDavClient;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskListOperationContext)) {
            return false;
        }
        TaskListOperationContext taskListOperationContext = (TaskListOperationContext) obj;
        if (!AppUtils.equalsNullSafe(this.account, taskListOperationContext.account) || !AppUtils.equalsNullSafe(this.discovery, taskListOperationContext.discovery) || !AppUtils.equalsNullSafe(this.gateway, taskListOperationContext.gateway)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as (account*31 + discovery)*31 + gateway; calling them
        // directly is sound because the constructor rejects nulls.
        return (((this.account.hashCode() * 31) + this.discovery.hashCode()) * 31) + this.gateway.hashCode();
    }

    @Override
    public final String toString() {
        return "TaskListOperationContext(account=" + this.account + ", discovery=" + this.discovery + ", gateway=" + this.gateway + ")";
    }
}
