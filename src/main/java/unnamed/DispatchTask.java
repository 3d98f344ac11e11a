/*
 * Runs one of five jobs chosen by kind, casting target, argument and callback to that job's types.
 * Kind 0 cancels every name a query returns for an id. Kind 1 and the default run an action or a
 * supplier and settle a Completer unless a cancel flag is already set. Kind 3 starts a
 * WorkerRunner for a WorkToken under the processor lock and registers a kind-2 task on its future.
 * Kind 2 then runs when that future finishes: it unregisters the runner and tells each execution
 * listener whether to reschedule.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runnable whose work is chosen by {@code kind}; the other fields are its arguments. */
public final class DispatchTask implements Runnable {

    public final Object target;

    public final int kind;

    public final Object argument;

    public final Object callback;

    /**
     * The fields are untyped and each kind casts them itself, so a kind paired with the wrong
     * arguments fails with ClassCastException in run.
     */
    public DispatchTask(Object target, Object argument, Object callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void run() {
        int index;
        var kind = this.kind;
        switch (kind) {
            case 0:
                var database = (WorkDatabase) target;
                var id = (String) argument;
                var tree = (WorkManagerHandle) callback;
                var dao = database.w();
                // The query returns the names stored for this id, and each one is passed to
                // cancelWorkRecursively along with the handle.
                for (var name : (List<String>) QueryRunner.runQuery(dao.db, true, false, new QueryBlock(15, id))) {
                    Checks.cancelWorkRecursively(tree, name);
                }
                break;
            case 1:
                var cancelled = (AtomicBoolean) target;
                var completer = (Completer) argument;
                var action = (ThrowingAction) callback;
                // If the cancel flag is set, the action is skipped and the completer is left
                // unsettled.
                if (cancelled.get()) {
                    break;
                }
                try {
                    action.run();
                    // Completes with null only after the action returns. Any Throwable, including
                    // an Error, goes to completeExceptionally instead.
                    completer.complete(null);
                } catch (Throwable e) {
                    completer.completeExceptionally(e);
                }
                break;
            case 2:
                var diff = (WorkProcessor) target;
                var flow = (ResultFuture) argument;
                var workerWrapper = (WorkerRunner) callback;
                // Reschedule unless the worker reports otherwise
                boolean needsScheduling = true;
                try {
                    // An interrupted or failed future leaves needsScheduling true, so the
                    // listeners are told to reschedule.
                    needsScheduling = (Boolean) flow.future.get();
                } catch (InterruptedException ignored) {
                } catch (ExecutionException ignored) { }
                synchronized (diff.lock) {
                    var id3 = CoroutineIntrinsics.generationalIdOf(workerWrapper.workSpec);
                    var str3 = id3.workSpecId;
                    // Removes the entry only if it still maps to this wrapper, so a newer runner
                    // registered under the same spec id stays.
                    if (diff.getWorker(str3) == workerWrapper) {
                        diff.removeWorker(str3);
                    }
                    LogFactory.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + str3 + " executed; reschedule = " + needsScheduling);
                    var listeners = diff.listeners;
                    int size = listeners.size();
                    // Listeners are called while the lock is held, so no other holder of diff.lock
                    // runs alongside them.
                    for (int i = 0; i < size; i++) {
                        ((ExecutionListener) listeners.get(i)).onExecuted(id3, needsScheduling);
                    }
                }
                break;
            case 3:
                var store = (SyncStore) target;
                var note = (WorkToken) argument;
                var library = (WorkProcessor) store.backing;
                var id2 = note.id;
                var str2 = id2.workSpecId;
                var list = new ArrayList<String>();
                // Loads the WorkSpec inside a database transaction. list goes to the loader here
                // and later to CalendarTaskContext.
                var spec = (WorkSpecEntry) library.workDatabase.runInTransaction(new CallableTask(5, new WorkSpecLoader(library, list, str2)));
                if (spec == null) {
                    LogFactory.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id2);
                    // Hands a kind-3 ProcessorTask to the main executor and stops without
                    // registering a runner.
                    library.taskExecutor.mainExecutor.execute(new ProcessorTask(3, library, id2));
                    return;
                }
                synchronized (library.lock) {
                    // Java monitors are reentrant, so locking the same object again here does not
                    // block.
                    var obj = library.lock;
                    synchronized (obj) {
                        if (library.getWorker(str2) != null) {
                            index = 1;
                        } else {
                            index = 0;
                        }
                    }
                    if (index != 0) {
                        var howMany = (Set<WorkToken>) library.workRuns.get(str2);
                        // Compares against the generation of one token from the running set. A
                        // match adds this token to that run; a mismatch posts a ProcessorTask
                        // instead of starting a second runner.
                        if (((WorkToken) howMany.iterator().next()).id.generation == id2.generation) {
                            howMany.add(note);
                            LogFactory.get().debug(WorkProcessor.TAG,  "Work " + id2 + " is already enqueued for processing");
                        } else {
                            library.taskExecutor.mainExecutor.execute(new ProcessorTask(3, library, id2));
                        }
                        return;
                    }
                    // A stored spec whose generation differs from the token's is not started.
                    if (spec.generation != id2.generation) {
                        library.taskExecutor.mainExecutor.execute(new ProcessorTask(3, library, id2));
                        return;
                    }
                    var generator = new CalendarTaskContext(
                        library.appContext, 
                            library.configuration,
                            library.taskExecutor, 
                            library, 
                            library.workDatabase,
                        spec, 
                        list);
                    var workerWrapper2 = new WorkerRunner(generator);
                    // Launches the runner's job on its task executor's dispatcher. The returned
                    // ResultFuture's future is watched on the next lines.
                    var resultFuture = TaskHelpers.asFlow(ContextKt.combine(
                        workerWrapper2.taskExecutor.dispatcher,
                            AtomicUpdaterBase.create()
                    ), new WorkerWrapperJob(workerWrapper2, null, 1));
                    var future = resultFuture.future;
                    // The kind-2 task runs on the main executor once the future completes and does
                    // the cleanup and listener calls described above.
                    future.addListener(new DispatchTask(library, resultFuture, workerWrapper2, 2), library.taskExecutor.mainExecutor);
                    // Both maps are updated inside the same lock that the earlier presence and
                    // generation checks used.
                    library.runningWorkers.put(str2, workerWrapper2);
                    var set2 = new HashSet<WorkToken>();
                    set2.add(note);
                    library.workRuns.put(str2, set2);
                }
                var format = WorkProcessor.class.getSimpleName() + ": processing " + id2;
                LogFactory.get().debug(WorkProcessor.TAG, format);
                return;
            default:
                var cancelled2 = (AtomicBoolean) target;
                var completer2 = (Completer) argument;
                var generator2 = (ValueSupplier) callback;
                if (cancelled2.get()) {
                    break;
                }
                try {
                    // The supplier's value becomes the result; an exception from get goes to
                    // completeExceptionally.
                    completer2.complete(generator2.get());
                } catch (Throwable e2) {
                    completer2.completeExceptionally(e2);
                }
                break;
        }
    }
}
