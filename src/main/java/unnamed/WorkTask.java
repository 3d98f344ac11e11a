/*
 * Bundles five work-scheduling actions behind one supplier, chosen by n, with first and second
 * holding that action's inputs. The default action enqueues or updates the unique periodic work
 * named "caldav-periodic"; cases 1 and 2 run a task inside one database transaction and then
 * reschedule; cases 0 and 3 drop a listener and release the shared receiver or network callback
 * once none remain. Paths that finish return Unit, except the two update paths that log and return
 * null.
 */
package unnamed;

import kotlin.Unit;
import android.net.ConnectivityManager;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class WorkTask implements ValueSupplier
{
    @Override
    public final Object get() {
        switch (n) {
            default: {
                // first is the runtime and second the periodic request to apply.
                final WorkRuntime runtime = (WorkRuntime)first;
                final WorkRequestInfo request = (PeriodicWorkRequestInfo)second;
                final WorkSpecQueries specs = runtime.database.workSpecDao();
                final List list = specs.getIdsAndStatesByName("caldav-periodic");
                // More than one spec under the name means a chain, which this update path refuses.
                if (list.size() > 1) {
                    throw new UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.");
                }
                final WorkSpecIdAndState workSpecIdAndState = (WorkSpecIdAndState)ListUtils.firstOrNull(list);
                // No existing work: the request is enqueued as a new one-item chain under the name
                // with the KEEP policy.
                if (workSpecIdAndState == null) {
                    final List singletonList = TaskHelpers.singletonList(request);
                    final WorkChain chain = new WorkChain(runtime, "caldav-periodic", WorkPolicy.KEEP, singletonList, 0);
                    ChainEnqueuer.enqueue(chain);
                }
                else {
                    final String id = workSpecIdAndState.id;
                    final FlowState spec = specs.getWorkSpec(id);
                    // The name listed an id whose spec is gone; this is only logged and the call
                    // returns null.
                    if (spec == null) {
                        Logger3.warn(HashUtils.concat("WorkSpec with ", id, ", that matches a name \"caldav-periodic\", wasn't found"));
                        return null;
                    }
                    // Only a periodic spec may be replaced by the periodic request.
                    if (!spec.isPeriodic()) {
                        throw new UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.");
                    }
                    // Cancelled work is deleted and enqueued afresh instead of being updated in
                    // place.
                    if (workSpecIdAndState.state == WorkState.CANCELLED) {
                        specs.delete(id);
                        final List singletonList2 = TaskHelpers.singletonList(request);
                        final WorkChain chain2 = new WorkChain(runtime, "caldav-periodic", WorkPolicy.KEEP, singletonList2, 0);
                        ChainEnqueuer.enqueue(chain2);
                    }
                    else {
                        // The new spec is the request's spec carrying the existing id, so the
                        // update targets the existing work.
                        final FlowState updated = FlowState.copy(request.spec, workSpecIdAndState.id, null, null, 0, 0L, 0, 0, 0L, 0, 33554430);
                        final JobProcessor processor = runtime.processor;
                        // Each getClass call fails fast with NullPointerException if that runtime
                        // member is null.
                        processor.getClass();
                        final WorkDatabase database = runtime.database;
                        database.getClass();
                        final WorkConfiguration configuration = runtime.configuration;
                        configuration.getClass();
                        final List schedulers = runtime.schedulers;
                        schedulers.getClass();
                        final Set tags = request.tags;
                        final String oneTime = "OneTime";
                        final String updatedId = updated.id;
                        final FlowState existing = database.workSpecDao().getWorkSpec(updatedId);
                        if (existing == null) {
                            Logger3.error(HashUtils.concat("Worker with ", updatedId, " doesn't exist"));
                            return null;
                        }
                        // A finished spec is left as it is and the call still returns Unit.
                        if (!existing.state.isFinished()) {
                            // The exclusive or is true when exactly one of the two specs is
                            // periodic; the message then names both kinds.
                            if (existing.isPeriodic() ^ updated.isPeriodic()) {
                                String from;
                                if (existing.isPeriodic()) {
                                    from = "Periodic";
                                }
                                else {
                                    from = "OneTime";
                                }
                                String to;
                                if (updated.isPeriodic()) {
                                    to = "Periodic";
                                }
                                else {
                                    to = oneTime;
                                }
                                throw new UnsupportedOperationException(HashUtils.build(new StringBuilder("Can't update ").append(from).append(" Worker to "), to, " Worker. Update operation must preserve worker's type."));
                            }
                            boolean running = false;
                            // Whether the worker is running is read under the processor's lock so
                            // it matches the processor's current worker set.
                            synchronized (processor.lock) {
                                if (processor.findWorker(updatedId) != null) {
                                    running = true;
                                }
                            }
                            // A worker that is not running is cancelled in every scheduler before
                            // the spec changes and rescheduled afterwards; a running one is
                            // neither, and running is passed to the update task.
                            if (!running) {
                                final Iterator iterator = schedulers.iterator();
                                while (iterator.hasNext()) {
                                    ((Scheduler)iterator.next()).cancel(updatedId);
                                }
                            }
                            final SpecUpdateTask updateTask = new SpecUpdateTask(database, existing, updated, schedulers, updatedId, tags, running);
                            // The spec update runs inside one database transaction.
                            database.runInTransaction(new DispatchTask2(6, updateTask));
                            if (!running) {
                                Cleanup.reschedule(configuration, database, schedulers);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final WorkRuntime runtime = (WorkRuntime)first;
                // first is the runtime, second the work id.
                final UUID id = (UUID)second;
                final SyncHost host = runtime.database;
                host.getClass();
                final UuidWorkTask task = new UuidWorkTask(0, runtime, id);
                host.runInTransaction(new DispatchTask2(6, task));
                // Rescheduling runs after the transaction call returns, so schedulers read the
                // changed rows.
                Cleanup.reschedule(runtime.configuration, runtime.database, runtime.schedulers);
                return Unit.INSTANCE;
            }
            case 2: {
                // first is the name and second the runtime, the reverse of case 1.
                String name = (String)first;
                final WorkRuntime runtime = (WorkRuntime)second;
                name.getClass();
                final WorkDatabase database = runtime.database;
                database.getClass();
                final NamedWorkTask task = new NamedWorkTask(database, name, runtime, 0);
                database.runInTransaction(new DispatchTask2(6, task));
                Cleanup.reschedule(runtime.configuration, database, runtime.schedulers);
                return Unit.INSTANCE;
            }
            case 0: {
                // first holds the source, second the listener session to remove.
                final SourceHandle handle = (SourceHandle)first;
                final TypedPair session = (TypedPair)second;
                final BasicSource source = handle.source;
                source.getClass();
                // Removing and checking for an empty set happen under the source lock, so the
                // receiver is unregistered once, when the last listener leaves.
                synchronized (source.lock) {
                    if (source.listeners.remove(session) && source.listeners.isEmpty()) {
                        LogFactory.get().debug(LogTags.TAG, source.getClass().getSimpleName().concat(": unregistering receiver"));
                        source.context.unregisterReceiver(source.receiver);
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final NetworkConstraintListener listener = (NetworkConstraintListener)first;
                final ConnectivityManager connectivityManager = (ConnectivityManager)second;
                // The shared map and the callback's state change under one class-wide lock; the
                // callback is unregistered only when the last listener goes.
                synchronized (SharedNetworkCallback.lock) {
                    final Map requests = SharedNetworkCallback.requests;
                    requests.remove(listener);
                    if (requests.isEmpty()) {
                        LogFactory.get().debug(NetworkConstraintLog.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.callback);
                        // Clearing the cached network, capabilities and flag makes the next
                        // registration start from an empty state.
                        SharedNetworkCallback.capabilities = null;
                        SharedNetworkCallback.network = null;
                        SharedNetworkCallback.registered = false;
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
    
    // 0 and 3 unregister listeners, 1 and 2 run a database task and reschedule, others update the "caldav-periodic" work
    public final int n;
    /**
     * The meaning of first and second depends on n; see each case.
     */
    public final Object first;
    public final Object second;
    
    public WorkTask(final int n, final Object first, final Object second) {
        this.n = n;
        this.first = first;
        this.second = second;
    }
}
