/*
 * Value holder for four string-keyed maps about task lists: local lists, every remote calendar
 * entry, remote task entries and newly found remote task entries. Equality and hash compare all
 * four maps by content. local may be null and is handled null-safely, but the other three are
 * dereferenced directly, so they must be non-null.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ListInventories {
    public final Map<String, LocalTaskList> local;
    public final Map<String, CalendarEntry> remoteAll;
    /**
     * The two LinkedHashMap fields keep insertion order when iterated.
     */
    public final LinkedHashMap<String, CalendarEntry> remoteTasks;
    public final LinkedHashMap<String, CalendarEntry> newRemoteTasks;

    public ListInventories(final Map<String, LocalTaskList> local,
                            final Map<String, CalendarEntry> remoteAll,
                            final LinkedHashMap<String, CalendarEntry> remoteTasks,
                            final LinkedHashMap<String, CalendarEntry> newRemoteTasks) {
        this.local         = local;
        this.remoteAll     = remoteAll;
        this.remoteTasks   = remoteTasks;
        this.newRemoteTasks = newRemoteTasks;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ListInventories)) return false;
        final ListInventories that = (ListInventories) o;
        return AppUtils.equalsNullSafe(local, that.local)
            && remoteAll.equals(that.remoteAll)
            && remoteTasks.equals(that.remoteTasks)
            && newRemoteTasks.equals(that.newRemoteTasks);
    }

    @Override public int hashCode() {
        // A null local adds 0; each later map is folded in with multiplier 31, which keeps the
        // hash consistent with equals.
        int result = local == null ? 0 : local.hashCode();
        result = 31 * result + remoteAll.hashCode();
        result = 31 * result + remoteTasks.hashCode();
        result = 31 * result + newRemoteTasks.hashCode();
        return result;
    }

    @Override public String toString() {
        return "ListInventories(local=" + local + ", remoteAll=" + remoteAll
            + ", remoteTasks=" + remoteTasks
            + ", newRemoteTasks=" + newRemoteTasks + ')';
    }
}
