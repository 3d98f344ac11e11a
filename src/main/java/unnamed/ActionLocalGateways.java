/*
 * Value holder with five final fields: the event and task repositories, a rekeying codec, a map of
 * extra tasks and a dispatcher. equals, hashCode and toString all cover the same five fields, but
 * equals mixes reference and value comparison.
 */
package unnamed;

import java.util.Map;

public final class ActionLocalGateways {
    public final CalendarEventRepository events;
    public final TaskRepository tasks;
    public final CodecHolder eventRekeyer;
    public final Map additionalTasks;
    public final Dispatcher dynamicTasks;

    public ActionLocalGateways(CalendarEventRepository store, TaskRepository planner, CodecHolder rekeyer, Map extraTasks, Dispatcher activeTasks) {
        this.events = store;
        this.tasks = planner;
        this.eventRekeyer = rekeyer;
        this.additionalTasks = extraTasks;
        this.dynamicTasks = activeTasks;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionLocalGateways)) {
            return false;
        }
        ActionLocalGateways actionLocalGateways = (ActionLocalGateways) obj;
        // The two repositories and the codec match only by reference (==), while the map and the
        // dispatcher match through equals. So holders that share the same store objects and have
        // equal map contents are equal, but a second repository object never matches. A null map
        // or dispatcher on this side throws NullPointerException.
        return this.events == actionLocalGateways.events && this.tasks == actionLocalGateways.tasks && this.eventRekeyer == actionLocalGateways.eventRekeyer && this.additionalTasks.equals(actionLocalGateways.additionalTasks) && this.dynamicTasks.equals(actionLocalGateways.dynamicTasks);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, as
        // ((((e*31+t)*31+r)*31+m)*31+d); int overflow simply wraps, and a null field throws
        // NullPointerException.
        return (((((((this.events.hashCode() * 31) + this.tasks.hashCode()) * 31) + this.eventRekeyer.hashCode()) * 31) + this.additionalTasks.hashCode()) * 31) + this.dynamicTasks.hashCode();
    }

    @Override
    public final String toString() {
        return "ActionLocalGateways(events=" + this.events + ", tasks=" + this.tasks + ", eventRekeyer=" + this.eventRekeyer + ", additionalTasks=" + this.additionalTasks + ", dynamicTasks=" + this.dynamicTasks + ")";
    }
}
