package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.Set;

/**
 * Probes of the tablet's providers before the app reads or writes them. Each probe matches no row
 * (selection "0"), so nothing is read or changed.
 */
public abstract class CalendarProviders {
    /** GRANTED when uri answers the projection with every required column. */
    public static AccessState checkColumns(ContentResolver resolver, Uri uri, String[] projection, Set<?> required) {
        try (Cursor cursor = resolver.query(uri, projection, "0", null, null)) {
            if (cursor == null) {
                return AccessState.UNAVAILABLE;
            }
            return Arrays.asList(cursor.getColumnNames()).containsAll(required) ? AccessState.GRANTED : AccessState.INCOMPATIBLE;
        } catch (SecurityException e) {
            return AccessState.DENIED;
        } catch (RuntimeException e) {
            return AccessState.INCOMPATIBLE;
        }
    }

    /** The task lists can be read with the columns the app uses. */
    public static AccessState checkReadAccess(ContentResolver resolver) {
        String[] columns = {"taskListId", "userId", "deleted"};
        return checkColumns(resolver, TaskProviderUris.TASK_GROUPS_URI, columns, Checks.unmodifiableSetOf(columns));
    }

    /** The tasks accept an update of their sync state (hasSync). */
    public static AccessState checkWriteAccess(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put("hasSync", false);
        try {
            resolver.update(TaskProviderUris.TASKS_URI, values, "0", null);
            return AccessState.GRANTED;
        } catch (SecurityException e) {
            return AccessState.DENIED;
        } catch (RuntimeException e) {
            return AccessState.INCOMPATIBLE;
        }
    }
}
