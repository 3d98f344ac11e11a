/*
 * Bundles the seven inputs of one resume step into a single immutable value: five required
 * collaborators, plus two flags telling whether the item exists locally and remotely. The
 * constructor rejects any null reference. Because of that, equals, hashCode and toString can read
 * every field without guards, and all three cover the same seven fields in declaration order.
 */
package unnamed;

public final class PendingResumeContext {
    public final TaskListMapping mapping;
    public final AccountEntity account;
    public final DiscoveryResult discovery;
    public final ApiClient gateway;
    public final ListInventories inventories;
    public final boolean localExists;
    public final boolean remoteExists;

    public PendingResumeContext(TaskListMapping mapping, AccountEntity account, DiscoveryResult discovery, ApiClient gateway,
                                ListInventories inventories, boolean localExists, boolean remoteExists) {
        // Each requireNonNull throws NullPointerException carrying the parameter name, so a
        // missing argument fails here rather than later in hashCode; the two boolean flags need no
        // check.
        this.mapping = java.util.Objects.requireNonNull(mapping, "mapping");
        this.account = java.util.Objects.requireNonNull(account, "account");
        this.discovery = java.util.Objects.requireNonNull(discovery, "discovery");
        this.gateway = java.util.Objects.requireNonNull(gateway, "gateway");
        this.inventories = java.util.Objects.requireNonNull(inventories, "inventories");
        this.localExists = localExists;
        this.remoteExists = remoteExists;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        // The class is final, so an instanceof check gives symmetric equality without comparing
        // runtime classes.
        if (!(other instanceof PendingResumeContext)) return false;
        PendingResumeContext that = (PendingResumeContext) other;
        return java.util.Objects.equals(mapping, that.mapping)
                && java.util.Objects.equals(account, that.account)
                && java.util.Objects.equals(discovery, that.discovery)
                && java.util.Objects.equals(gateway, that.gateway)
                && java.util.Objects.equals(inventories, that.inventories)
                && localExists == that.localExists
                && remoteExists == that.remoteExists;
    }

    @Override public int hashCode() {
        // Calls hashCode directly because the constructor guarantees non-null fields; it folds in
        // the same fields equals compares, so equal contexts always get equal hashes.
        int result = mapping.hashCode();
        result = result * 31 + account.hashCode();
        result = result * 31 + discovery.hashCode();
        result = result * 31 + gateway.hashCode();
        result = result * 31 + inventories.hashCode();
        result = result * 31 + Boolean.hashCode(localExists);
        result = result * 31 + Boolean.hashCode(remoteExists);
        return result;
    }

    @Override public String toString() {
        return "PendingResumeContext(" +
                "mapping=" + mapping +
                ", account=" + account +
                ", discovery=" + discovery +
                ", gateway=" + gateway +
                ", inventories=" + inventories +
                ", localExists=" + localExists +
                ", remoteExists=" + remoteExists +
                ')';
    }
}
