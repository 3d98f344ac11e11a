package unnamed;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * The sync_object insert adapter (kinds 9 and 10); its static members find result columns and run
 * a query function on the database.
 */
public class CursorColumns extends ColumnIndex {
    public CursorColumns(int kind, Object dao) {
        super(kind, dao);
    }

    public CursorColumns(int kind) {
        super(kind, null);
    }

    public static int getColumnIndexOrThrow(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    public static int columnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }

    public static Object runSuspending(Object continuation, SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performSuspending(db, readOnly, inTransaction, block, (Continuation) continuation);
    }

    public static Object runQuery(SyncHost db, boolean readOnly, boolean inTransaction, Function1 block) {
        return DBUtil.performBlocking(db, readOnly, inTransaction, block);
    }

    // The iCalendar recurrence helpers of AccountRepository (bodies in DateValues) and the URL
    // check of its account discovery (h4).
    public static java.util.Set<net.fortuna.ical4j.model.Period<java.time.temporal.Temporal>> expandOccurrences(net.fortuna.ical4j.model.Component component, DateTimeValue start, DateRange range) {
        return DateValues.expandOccurrences(component, start, range);
    }

    public static void prepareOverrides(java.util.List overrides, DateTimeValue start) {
        DateValues.prepareOverrides(overrides, start);
    }

    public static void checkUrl(okhttp3.HttpUrl url) {
        UrlValidation.validate(url);
    }
}
