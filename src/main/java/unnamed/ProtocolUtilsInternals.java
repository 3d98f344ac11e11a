/*
 * Holds two index-base constants and small worker-runtime helpers: sumBoth adds two measures
 * evaluated on a run, create builds a SqliteDatabaseImpl from a configuration, createWorker builds
 * a ListenableWorker by reflection, and migrate updates WorkSpec rows. The code field picks
 * migrate's branch.
 */
package unnamed;

// Members moved verbatim out of ProtocolUtils: WorkManager's operation states, worker factory and
// WorkSpec migrations, Room's open-helper factory (the real libraries supply these) and sumBoth,
// which nothing calls. This file stays out of the build.
public final class ProtocolUtilsInternals implements GatewayFactory {
   public static final IndexBase ONE_BASED = new IndexBase(1);
   public static final IndexBase ZERO_BASED = new IndexBase(0);
   /**
    * 16 selects migrate's first branch; any other value selects the default update.
    */
   public final int code;

   public ProtocolUtilsInternals(int code) {
      this.code = code;
   }

   /**
    * A null run gives 0; otherwise both results are cast to Number and their int values added,
    * e.g. 3 and 4 give 7.
    */
   public static int sumBoth(SyncRun run, Measure first, Measure second) {
      return run == null ? 0 : ((Number)first.evaluate(run)).intValue() + ((Number)second.evaluate(run)).intValue();
   }
   @Override
   public SqliteDatabase create(qs configuration) {
      return new SqliteDatabaseImpl((Context)configuration.c, (String)configuration.d, (jp)configuration.e, configuration.a, configuration.b);
   }
   public ListenableWorker createWorker(Context context, String workerClassName, WorkerParameters workerParameters) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      // These calls throw NullPointerException on a null argument before any lookup.
      context.getClass();
      workerClassName.getClass();

      Class workerClass;
      try {
         // asSubclass rejects classes that are not ListenableWorkers; each failure is logged and
         // rethrown to the caller.
         workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
      } catch (Throwable e) {
         ku.d().c(LogTags.TAG, "Invalid class: ".concat(workerClassName), e);
         throw e;
      }

      ListenableWorker worker;
      try {
         // The class needs a constructor of exactly (Context, WorkerParameters).
         worker = (ListenableWorker)workerClass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
      } catch (Throwable e) {
         ku.d().c(LogTags.TAG, "Could not instantiate ".concat(workerClassName), e);
         throw e;
      }

      if (!worker.d) {
         return worker;
      }

      StringBuilder message = new StringBuilder();
      message.append("WorkerFactory (");
      message.append(this.getClass().getName());
      message.append(") returned an instance of a ListenableWorker (");
      message.append(workerClassName);
      message.append(") which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.");
      throw new IllegalStateException(message.toString());
   }
   public void migrate(kl db) {
      switch(this.code) {
      case 16: {
         // Periodic rows already enqueued get period_count 1 before the timestamp update below.
         db.p("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
         // Periodic rows never enqueued get the current time as last_enqueue_time.
         ContentValues values = new ContentValues(1);
         values.put("last_enqueue_time", Long.valueOf(System.currentTimeMillis()));
         int index = 0;
         Object[] whereArgs = new Object[0];
         if (values.size() != 0) {
            int size = values.size();
            // Value arguments come first and WHERE arguments after; with one value and no WHERE
            // arguments, total is 1.
            int total = whereArgs.length + size;
            Object[] bindArgs = new Object[total];
            StringBuilder sql = new StringBuilder("UPDATE ");
            sql.append(kl.c[3]);
            sql.append("WorkSpec SET ");

            // Keys become comma-joined "key=?" pairs, bound in the same order; one key gives
            // "last_enqueue_time=?".
            for (String key : values.keySet()) {
               sql.append(index > 0 ? "," : "");
               sql.append(key);
               bindArgs[index] = values.get(key);
               sql.append("=?");
               index++;
            }

            for (int argIndex = size; argIndex < total; argIndex++) {
               bindArgs[argIndex] = whereArgs[argIndex - size];
            }

            // The tested text is a non-empty constant, so the WHERE clause is always appended.
            if (!TextUtils.isEmpty("last_enqueue_time = 0 AND interval_duration <> 0 ")) {
               sql.append(" WHERE last_enqueue_time = 0 AND interval_duration <> 0 ");
            }

            SQLiteStatementAdapter statement = db.l(sql.toString());
            ArrayUtilsKt.bindArgs(statement, bindArgs);
            statement.statement2.executeUpdateDelete();
         } else {
            Logger3.error("Empty values");
         }

         // Without this return, case 16 would fall through into the default update.
         return;
      }
      // Any other code turns last_enqueue_time 0 into -1.
      default:
         db.p("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
      }

   }
}
