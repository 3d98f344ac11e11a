/*
 * Static pass-throughs with no state of their own: two read the changed-row count that Room's
 * SQLiteConnectionUtil reports for a connection, and the rest turn stored WorkManager column
 * values back into its types through WorkTypeConverters.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkTypeConverters;
import androidx.work.impl.utils.NetworkRequestCompat;
import java.util.LinkedHashSet;

/**
 * The number of rows the last statement on a connection changed, and WorkManager's column
 * converters (handed on to its WorkTypeConverters).
 */
public final class UpdateCounter {
    private UpdateCounter() {
    }

    public static int getTotalChangedRows(SQLiteConnection connection) {
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }

    /**
     * Makes the same call as getTotalChangedRows, so both names give the same count for the same
     * connection.
     */
    public static int updateCount(SQLiteConnection connection) {
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }

    /**
     * Each int converter hands the stored value straight on, with no range check or default of its
     * own.
     */
    public static WorkInfo.State intToState(int value) {
        return WorkTypeConverters.intToState(value);
    }

    public static BackoffPolicy intToBackoffPolicy(int value) {
        return WorkTypeConverters.intToBackoffPolicy(value);
    }

    public static OutOfQuotaPolicy intToOutOfQuotaPolicy(int value) {
        return WorkTypeConverters.intToOutOfQuotaPolicy(value);
    }

    public static NetworkType intToNetworkType(int value) {
        return WorkTypeConverters.intToNetworkType(value);
    }

    public static NetworkRequestCompat toNetworkRequest(byte[] bytes) {
        return WorkTypeConverters.toNetworkRequest$work_runtime_release(bytes);
    }

    /**
     * The raw cast expects the converter's set to be a LinkedHashSet; any other Set type would
     * throw ClassCastException here, and callers receive an unparameterized set.
     */
    public static LinkedHashSet byteArrayToSetOfTriggers(byte[] bytes) {
        return (LinkedHashSet) WorkTypeConverters.byteArrayToSetOfTriggers(bytes);
    }
}
