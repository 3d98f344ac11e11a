/*
 * Chooses the local repository for a remote collection. `gatewayFor` sends collections with no
 * local id, or with the id `mailbox-caldav`, to `tasks`. Other ids are looked up in
 * `additionalTasks`, and when an id is missing, `dynamicTasks` builds a repository from a
 * `TaskListConfig`. `equals` compares the held services by reference and the map by value.
 */
package unnamed;

import java.util.Map;

public final class RuntimeLocalGateways
{
    public final CalendarEventRepository events;
    public final TaskRepository tasks;
    public final CodecHolder eventRekeyer;
    public final Map additionalTasks;
    /**
     * Applied to a `TaskListConfig` to obtain a repository for a local id not found in
     * `additionalTasks`.
     */
    public final Dispatcher dynamicTasks;
    public final CalDavSyncEngine taskLists;

    public RuntimeLocalGateways(CalendarEventRepository events, TaskRepository tasks, CodecHolder rekeyer, Dispatcher Task_factory, CalDavSyncEngine taskListExecutor)
    {
        this.events = events;
        this.tasks = tasks;
        this.eventRekeyer = rekeyer;
        // Always starts as Kotlin's empty map; the constructor takes no map for it.
        this.additionalTasks = kotlin.collections.MapsKt.emptyMap();
        this.dynamicTasks = Task_factory;
        this.taskLists = taskListExecutor;
    }

    public final LocalRepository gatewayFor(CollectionRef collectionRef)
    {
        // Example: id "work", which is absent from the map, yields the result of
        // `dynamicTasks.apply(new TaskListConfig("work", displayName, false))`. A null id or
        // "mailbox-caldav" yields `tasks`.
        String localId = collectionRef.localCollectionId;
        LocalRepository gateway = null;
        if(localId != null)
        {
            if(!localId.equals("mailbox-caldav"))
            {
                gateway = (LocalRepository)this.additionalTasks.get(localId);
                if(gateway == null)
                {
                    // Because `additionalTasks` starts empty and is final, every other id reaches
                    // this branch. The created repository is not put back in the map, so each call
                    // asks the factory again.
                    TaskListConfig createKey = new TaskListConfig(localId, collectionRef.displayName, false);
                    // The factory result is cast to LocalRepository, and any other type throws
                    // ClassCastException here.
                    gateway = (LocalRepository)this.dynamicTasks.apply(createKey);
                }
                return gateway;
            }
        }
        return this.tasks;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof RuntimeLocalGateways) {
                RuntimeLocalGateways other = (RuntimeLocalGateways) obj;
                // Services are compared by identity. Only `additionalTasks` uses `equals`.
                if (this.events != other.events) {
                    return false;
                }
                if (this.tasks != other.tasks) {
                    return false;
                }
                if (this.eventRekeyer != other.eventRekeyer) {
                    return false;
                }
                if (!this.additionalTasks.equals(other.additionalTasks)) {
                    return false;
                }
                if (this.dynamicTasks != other.dynamicTasks) {
                    return false;
                }
                return this.taskLists == other.taskLists;
            }
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        // The 31-multiplier fold covers all six fields in declaration order. A null field would
        // throw NullPointerException here.
        int result = this.events.hashCode();
        result = result * 31 + this.tasks.hashCode();
        result *= 31;
        result += this.eventRekeyer.hashCode();
        result *= 31;
        result += this.additionalTasks.hashCode();
        result *= 31;
        result += this.dynamicTasks.hashCode();
        result *= 31;
        result += this.taskLists.hashCode();
        return result;
    }

    public final String toString()
    {
        return "RuntimeLocalGateways(events=" + this.events + ", tasks=" + this.tasks + ", eventRekeyer=" + this.eventRekeyer + ", additionalTasks=" + this.additionalTasks + ", dynamicTasks=" + this.dynamicTasks + ", taskLists=" + this.taskLists + ")";
    }
}
