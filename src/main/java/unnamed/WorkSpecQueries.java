/*
 * Runs one of two queries on the workspec table, picked by the variant given at construction,
 * against the Database passed to apply. Variant 0 sets schedule_requested_at to -1 for each row
 * whose state is not 2, 3 or 5, and returns the changed-row count as an Integer. Any other variant
 * reads up to 200 rows in state 0, oldest last_enqueue_time first. It maps every row into a
 * FlowState with its own Constraints and returns them in an ArrayList. Each path compiles its own
 * statement and closes it in a finally block, so nothing is shared between calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class WorkSpecQueries implements Mapper {
    /**
     * 0 picks the reset update; every other value picks the select.
     */
    public final int variant;

    public WorkSpecQueries(int i) {
        this.variant = i;
    }

    @Override // unnamed.Mapper
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                Database _db = (Database) obj;
                // A null argument fails here with NullPointerException before any SQL is compiled.
                _db.getClass();
                // Rows in states 2, 3 or 5 keep their schedule_requested_at; every other row gets
                // -1.
                CursorLike _stmt = _db.compileStatement("UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)");
                try {
                    // One step runs the UPDATE; no rows come back from it.
                    _stmt.moveToNext();
                    // The count comes from the same connection, read after the step and before the
                    // statement closes.
                    return Integer.valueOf(AtomicUpdaterBase.getChangedRows(_db));
                } finally {
                    // Runs even when stepping or counting throws, so the statement is closed on
                    // both paths.
                    _stmt.close();
                }
            default:
                Database _db2 = (Database) obj;
                _db2.getClass();
                // Returns at most the bound limit of rows in state 0, oldest last_enqueue_time
                // first.
                CursorLike _stmt2 = _db2.compileStatement("SELECT * FROM workspec WHERE state=0 ORDER BY last_enqueue_time LIMIT ?");
                try {
                    // Index 1 is the lone ? placeholder, so a call returns between 0 and 200 rows.
                    _stmt2.bindLong(1, 200L);
                    // Columns are found by name once, before the loop, so each row reads by index
                    // and the order of the SELECT * columns does not matter.
                    int _cursorIndexOfId = ColumnIndex.getColumnIndex(_stmt2, "id");
                    int _cursorIndexOfState = ColumnIndex.getColumnIndex(_stmt2, "state");
                    int _cursorIndexOfWorkerClassName = ColumnIndex.getColumnIndex(_stmt2, "worker_class_name");
                    int _cursorIndexOfInputMergerClassName = ColumnIndex.getColumnIndex(_stmt2, "input_merger_class_name");
                    int _cursorIndexOfInput = ColumnIndex.getColumnIndex(_stmt2, "input");
                    int _cursorIndexOfOutput = ColumnIndex.getColumnIndex(_stmt2, "output");
                    int _cursorIndexOfInitialDelay = ColumnIndex.getColumnIndex(_stmt2, "initial_delay");
                    int _cursorIndexOfIntervalDuration = ColumnIndex.getColumnIndex(_stmt2, "interval_duration");
                    int _cursorIndexOfFlexDuration = ColumnIndex.getColumnIndex(_stmt2, "flex_duration");
                    int _cursorIndexOfRunAttemptCount = ColumnIndex.getColumnIndex(_stmt2, "run_attempt_count");
                    int _cursorIndexOfBackoffPolicy = ColumnIndex.getColumnIndex(_stmt2, "backoff_policy");
                    int _cursorIndexOfBackoffDelayDuration = ColumnIndex.getColumnIndex(_stmt2, "backoff_delay_duration");
                    int _cursorIndexOfLastEnqueueTime = ColumnIndex.getColumnIndex(_stmt2, "last_enqueue_time");
                    int _cursorIndexOfMinimumRetentionDuration = ColumnIndex.getColumnIndex(_stmt2, "minimum_retention_duration");
                    int _cursorIndexOfScheduleRequestedAt = ColumnIndex.getColumnIndex(_stmt2, "schedule_requested_at");
                    int _cursorIndexOfRunInForeground = ColumnIndex.getColumnIndex(_stmt2, "run_in_foreground");
                    int _cursorIndexOfOutOfQuotaPolicy = ColumnIndex.getColumnIndex(_stmt2, "out_of_quota_policy");
                    int _cursorIndexOfPeriodCount = ColumnIndex.getColumnIndex(_stmt2, "period_count");
                    int _cursorIndexOfGeneration = ColumnIndex.getColumnIndex(_stmt2, "generation");
                    int _cursorIndexOfNextScheduleTimeOverride = ColumnIndex.getColumnIndex(_stmt2, "next_schedule_time_override");
                    int _cursorIndexOfNextScheduleTimeOverrideGeneration = ColumnIndex.getColumnIndex(_stmt2, "next_schedule_time_override_generation");
                    int _cursorIndexOfStopReason = ColumnIndex.getColumnIndex(_stmt2, "stop_reason");
                    int _cursorIndexOfTraceTag = ColumnIndex.getColumnIndex(_stmt2, "trace_tag");
                    int _cursorIndexOfBackoffOnSystemInterruptions = ColumnIndex.getColumnIndex(_stmt2, "backoff_on_system_interruptions");
                    int _cursorIndexOfRequiredNetworkType = ColumnIndex.getColumnIndex(_stmt2, "required_network_type");
                    int _cursorIndexOfRequiredNetworkRequest = ColumnIndex.getColumnIndex(_stmt2, "required_network_request");
                    int _cursorIndexOfRequiresCharging = ColumnIndex.getColumnIndex(_stmt2, "requires_charging");
                    int _cursorIndexOfRequiresDeviceIdle = ColumnIndex.getColumnIndex(_stmt2, "requires_device_idle");
                    int _cursorIndexOfRequiresBatteryNotLow = ColumnIndex.getColumnIndex(_stmt2, "requires_battery_not_low");
                    int _cursorIndexOfRequiresStorageNotLow = ColumnIndex.getColumnIndex(_stmt2, "requires_storage_not_low");
                    int _cursorIndexOfTriggerContentUpdateDelay = ColumnIndex.getColumnIndex(_stmt2, "trigger_content_update_delay");
                    int _cursorIndexOfTriggerMaxContentDelay = ColumnIndex.getColumnIndex(_stmt2, "trigger_max_content_delay");
                    int _cursorIndexOfContentUriTriggers = ColumnIndex.getColumnIndex(_stmt2, "content_uri_triggers");
                    ArrayList arrayList = new ArrayList();
                    // No row in state 0 gives an empty list, not null.
                    while (_stmt2.moveToNext()) {
                        String string = _stmt2.getString(_cursorIndexOfId);
                        // Numeric columns come back as long and are narrowed to int; the codes
                        // then pass through AtomicUpdaterBase converters.
                        WorkState state = AtomicUpdaterBase.toWorkState((int) _stmt2.getLong(_cursorIndexOfState));
                        String string2 = _stmt2.getString(_cursorIndexOfWorkerClassName);
                        String string3 = _stmt2.getString(_cursorIndexOfInputMergerClassName);
                        byte[] blob = _stmt2.getBlob(_cursorIndexOfInput);
                        DataBundle dataBundle = DataBundle.EMPTY;
                        // The input and output blobs become DataBundle values through
                        // ZoneResolverHelper.fromByteArray.
                        DataBundle fromByteArray = ZoneResolverHelper.fromByteArray(blob);
                        DataBundle fromByteArray2 = ZoneResolverHelper.fromByteArray(_stmt2.getBlob(_cursorIndexOfOutput));
                        // Delays, durations and times stay raw longs, with no unit conversion
                        // here.
                        long j = _stmt2.getLong(_cursorIndexOfInitialDelay);
                        long j2 = _stmt2.getLong(_cursorIndexOfIntervalDuration);
                        long j3 = _stmt2.getLong(_cursorIndexOfFlexDuration);
                        // The int cast keeps only the low 32 bits, so 4294967297 becomes 1; the
                        // same holds for the other narrowed counts.
                        int i = (int) _stmt2.getLong(_cursorIndexOfRunAttemptCount);
                        BackoffPolicy backoffPolicy = AtomicUpdaterBase.toBackoffPolicy((int) _stmt2.getLong(_cursorIndexOfBackoffPolicy));
                        long j4 = _stmt2.getLong(_cursorIndexOfBackoffDelayDuration);
                        long j5 = _stmt2.getLong(_cursorIndexOfLastEnqueueTime);
                        long j6 = _stmt2.getLong(_cursorIndexOfMinimumRetentionDuration);
                        long j7 = _stmt2.getLong(_cursorIndexOfScheduleRequestedAt);
                        // Flags are stored as integers: any non-zero value, 2 included, reads as
                        // true.
                        boolean z = ((int) _stmt2.getLong(_cursorIndexOfRunInForeground)) != 0;
                        OutOfQuotaPolicy outOfQuotaPolicy = AtomicUpdaterBase.toOutOfQuotaPolicy((int) _stmt2.getLong(_cursorIndexOfOutOfQuotaPolicy));
                        int i2 = (int) _stmt2.getLong(_cursorIndexOfPeriodCount);
                        int i3 = (int) _stmt2.getLong(_cursorIndexOfGeneration);
                        long j8 = _stmt2.getLong(_cursorIndexOfNextScheduleTimeOverride);
                        int i4 = (int) _stmt2.getLong(_cursorIndexOfNextScheduleTimeOverrideGeneration);
                        int i5 = (int) _stmt2.getLong(_cursorIndexOfStopReason);
                        boolean isNull = _stmt2.isNull(_cursorIndexOfTraceTag);
                        // A NULL trace_tag stays null instead of being read as a string.
                        String stringOrNull = isNull ? null : _stmt2.getString(_cursorIndexOfTraceTag);
                        Number valueOf = _stmt2.isNull(_cursorIndexOfBackoffOnSystemInterruptions) ? null : Integer.valueOf((int) _stmt2.getLong(_cursorIndexOfBackoffOnSystemInterruptions));
                        // Three outcomes: NULL gives null, 0 gives false, and any other number
                        // gives true.
                        Boolean valueOf2 = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                        NetworkType networkType = AtomicUpdaterBase.toNetworkType((int) _stmt2.getLong(_cursorIndexOfRequiredNetworkType));
                        // The network request and the content-URI triggers are stored as blobs and
                        // decoded by AtomicUpdaterBase.
                        NetworkRequest2 networkRequest = AtomicUpdaterBase.toNetworkRequest(_stmt2.getBlob(_cursorIndexOfRequiredNetworkRequest));
                        boolean z2 = ((int) _stmt2.getLong(_cursorIndexOfRequiresCharging)) != 0;
                        boolean z3 = ((int) _stmt2.getLong(_cursorIndexOfRequiresDeviceIdle)) != 0;
                        boolean z4 = ((int) _stmt2.getLong(_cursorIndexOfRequiresBatteryNotLow)) != 0;
                        boolean z5 = ((int) _stmt2.getLong(_cursorIndexOfRequiresStorageNotLow)) != 0;
                        long j9 = _stmt2.getLong(_cursorIndexOfTriggerContentUpdateDelay);
                        long j10 = _stmt2.getLong(_cursorIndexOfTriggerMaxContentDelay);
                        LinkedHashSet contentUriTriggers = AtomicUpdaterBase.toContentUriTriggers(_stmt2.getBlob(_cursorIndexOfContentUriTriggers));
                        // The constraint columns are gathered into one Constraints object before
                        // the row object is built.
                        Constraints constraints = new Constraints(networkRequest, networkType, z2, z3, z4, z5, j9, j10, contentUriTriggers);
                        // Arguments must follow the order of FlowState's constructor; many
                        // neighbours share the long or int type, so a swap would still compile but
                        // would put values in the wrong fields.
                        arrayList.add(new FlowState(string, state, string2, string3, fromByteArray, fromByteArray2, j, j2, j3, constraints, i, backoffPolicy, j4, j5, j6, j7, z, outOfQuotaPolicy, i2, i3, j8, i4, i5, stringOrNull, valueOf2));
                    }
                    // Rows keep query order, oldest enqueue time first.
                    return arrayList;
                } finally {
                    // Closes the statement whether the mapping finishes or a row throws.
                    _stmt2.close();
                }
        }
    }
}
