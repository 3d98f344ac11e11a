package unnamed;

import android.content.ContentValues;

/**
 * ContentValues from (column, value) pairs, for the tablet's providers; a Boolean is stored as
 * 0/1 by the provider.
 */
public abstract class ContentPairs {
    public static ContentValues toContentValues(ContentPair... pairs) {
        ContentValues values = new ContentValues(pairs.length);
        for (ContentPair pair : pairs) {
            CursorHelper.putValue(values, (String) pair.first, pair.second);
        }
        return values;
    }
}
