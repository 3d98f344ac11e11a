/*
 * Builds a framework SQLite open helper for the configured database name, using the stored
 * context, which must be an android Context.
 */
package unnamed;

import android.content.Context;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import java.util.Objects;

public final class OpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    public final Object context;

    public OpenHelperFactory(Object context) {
        this.context = context;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = (Context) this.context;
        String name = (String) configuration.name;
        SupportSQLiteOpenHelper.Callback callback = (SupportSQLiteOpenHelper.Callback) configuration.callback;
        Objects.requireNonNull(callback);

        // A null or empty name logs the error and returns null, so callers must handle a missing
        // helper; named databases get a helper with both boolean flags true.
        if (name == null || name.length() == 0) {
            Log2.error("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new FrameworkSQLiteOpenHelper(context, name, callback, true, true);
    }
}
