/*
 * A single ValueSupplier whose type number picks one of ten actions to run on the payload. The
 * payload has to be the class that this type casts to, or get fails with ClassCastException.
 * Nothing is cached, so every get call runs the action again. Actions that have no result return
 * Unit.INSTANCE, and checked exceptions thrown by a Callable pass through unwrapped.
 */
package unnamed;

import kotlin.Unit;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DispatchTask2 implements ValueSupplier {
    public final int type;
    public final Object payload;

    public DispatchTask2(int i, Object obj) {
        this.type = i;
        this.payload = obj;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0: {
                // Prepares the store against the name ":memory:".
                return ((SyncStore) this.payload).prepare(":memory:");
            }
            case 1: {
                DatabaseConfig config = (DatabaseConfig) this.payload;
                String dbName = config.name;
                // When a name is given and no-backup is requested, the database file goes under
                // the context's no-backup files directory; in every other case the configured name
                // is passed through as it is, and that includes null.
                if (dbName != null && config.noBackup) {
                    Context context = config.context;
                    context.getClass();
                    java.io.File noBackupDir = context.getNoBackupFilesDir();
                    noBackupDir.getClass();
                    java.io.File dbFile = new java.io.File(noBackupDir, dbName);
                    Context context2 = config.context;
                    String absolutePath = dbFile.getAbsolutePath();
                    CalDavSyncHelper migration = new CalDavSyncHelper(8, (byte) 0);
                    CalendarParser parser = config.parser;
                    boolean lenient = config.lenient;
                    DatabaseHelper helper = new DatabaseHelper(context2, absolutePath, migration, parser, lenient);
                    // Write-ahead logging is set on the helper after it is built, in both
                    // branches.
                    helper.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                    return helper;
                }
                Context context3 = config.context;
                String string = config.name;
                CalDavSyncHelper migration2 = new CalDavSyncHelper(8, (byte) 0);
                CalendarParser parser2 = config.parser;
                boolean lenient2 = config.lenient;
                DatabaseHelper helper2 = new DatabaseHelper(context3, string, migration2, parser2, lenient2);
                helper2.setWriteAheadLoggingEnabled(config.writeAheadLogging);
                return helper2;
            }
            case 2: {
                // True when the host is not active or when it is idle.
                return Boolean.valueOf(!((SyncWorker2) this.payload).host.isActive() || ((SyncWorker2) this.payload).host.isIdle());
            }
            case 3: {
                ((WorkTask) this.payload).get();
                return Unit.INSTANCE;
            }
            case 4: {
                return ((LazyProvider) this.payload).source.get(((LazyProvider) this.payload).key);
            }
            case 5: {
                try {
                    return ((Callable) this.payload).call();
                } catch (Exception e) {
                    // sneakyThrow lets a checked exception from call() leave get() without being
                    // wrapped or declared.
                    throw sneakyThrow(e);
                }
            }
            case 6: {
                ((Runnable) this.payload).run();
                return Unit.INSTANCE;
            }
            case 7: {
                UiUtils.execute((Task) this.payload);
                return Unit.INSTANCE;
            }
            case 8: {
                CancelParams cancelParams = (CancelParams) this.payload;
                WorkDatabase workDatabase = cancelParams.workDatabase;
                Context context4 = cancelParams.context;
                String str = JobSchedulerHelper.TAG;
                // On API level 34 and above, jobs are first cancelled through
                // JobSchedulers.forContext before the platform scheduler is consulted.
                if (Build.VERSION.SDK_INT >= 34) {
                    JobSchedulers.forContext(context4).cancelAll();
                }
                java.lang.Object systemService = context4.getSystemService("jobscheduler");
                JobScheduler jobScheduler = (JobScheduler) systemService;
                ArrayList<JobInfo> jobs = JobSchedulerHelper.getPendingJobs(context4, jobScheduler);
                // Cancels each pending job by its id; a null or empty list means there is nothing
                // to cancel.
                if (jobs != null && !jobs.isEmpty()) {
                    for (JobInfo jobInfo : jobs) {
                        JobSchedulerHelper.cancelJob(jobScheduler, jobInfo.getId());
                    }
                }
                WorkSpecQueries queries = new WorkSpecQueries(0);
                // Runs WorkSpecQueries(0) through ColumnIndex.execute; the count it returns is
                // read but not used.
                Object executePendingTransactions = ColumnIndex.execute(workDatabase.w().a, false, true, queries);
                ((Number) executePendingTransactions).intValue();
                // Cleanup is the last step, after all scheduled jobs have been cancelled.
                WorkCleaner.clean(cancelParams.workSpecId, cancelParams.workDatabase, cancelParams.executor);
                return Unit.INSTANCE;
            }
            default: {
                // Any type outside 0 to 8 treats the payload as a Worker.
                return ((Worker) this.payload).c();
            }
        }
    }

    // Rethrows checked exceptions from Callable.call() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because of erasure the cast is not checked, so the throwable leaves this method as it is
        // and no return value is ever produced.
        throw (T) throwable;
    }
}
