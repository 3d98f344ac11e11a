package standins;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for a content provider of the tablet's own apps, which exists only on the device: each
 * URI path names one table of an in-memory SQLite database, and selections, inserts, updates and
 * deletes go to that table as given, so what is written is what is read back. Registered only by
 * the tests and the start (see the README), never by the app.
 */
public abstract class TableProviderStandIn extends ContentProvider {
    private final String[] createStatements;
    private SQLiteDatabase database;

    protected TableProviderStandIn(String... createStatements) {
        this.createStatements = createStatements;
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        for (String statement : createStatements) {
            database.execSQL(statement);
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
