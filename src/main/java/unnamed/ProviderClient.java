package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * CalDavSyncHelper's tablet-provider roles, split off for the local repositories: kind 0 wraps the
 * ContentResolver (state), kind 17 a provider check (state = a ValueSupplier of Boolean).
 */
public final class ProviderClient {
    public final int kind;
    public final Object state;

    public ProviderClient(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    public Cursor query2(Uri uri, String[] projection, String selection, String[] selectionArgs) {
        return ((ContentResolver) state).query(uri, projection, selection, selectionArgs, null);
    }

    public int update2(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ((ContentResolver) state).update(uri, values, selection, selectionArgs);
    }

    /** The provider must pass its check, else SCHEMA_INCOMPATIBLE. */
    public void checkAvailable() {
        if (!(Boolean) ((ValueSupplier) state).get()) {
            throw new ProviderException(ProviderErrorCode.SCHEMA_INCOMPATIBLE);
        }
    }
}
