/*
 * Answers, as a boolean, whether the calendar provider is usable for one of three purposes chosen
 * by kind. Kind 0 checks the event columns, kind 1 checks read and write access, and any other
 * kind checks both access rights and then the task columns. A test passes only when the
 * CalendarProviders call returns AccessState.GRANTED.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Set;

public final class ProviderCheck implements ValueSupplier {
    public final int kind;
    public final ContentResolver resolver;

    public ProviderCheck(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        boolean z = true;
        AccessState granted = AccessState.GRANTED;
        ContentResolver contentResolver = this.resolver;
        switch (kind) {
            case 0:
                {
                    Uri uri = EventUris.CONTENT_URI;
                    Set names = EventFields.names;
                    // The column names are passed both as an array and as the set itself, and any
                    // result other than GRANTED yields false.
                    return CalendarProviders.checkColumns(contentResolver, uri, (String[]) names.toArray(new String[0]), names) != granted ? false : z;
                }
            case 1:
                return CalendarProviders.checkReadAccess(contentResolver) != granted || CalendarProviders.checkWriteAccess(contentResolver) != granted ? false : z;
            default:
                // Access is checked first, so the task columns are queried only when both read and
                // write access are granted.
                if (CalendarProviders.checkReadAccess(contentResolver) == granted && CalendarProviders.checkWriteAccess(contentResolver) == granted) {
                    Uri uri = TaskUris.CONTENT_URI;
                    Set names = TaskFields.names;
                    if (CalendarProviders.checkColumns(contentResolver, uri, (String[]) names.toArray(new String[0]), names) != granted) {
                        z = false;
                    }
                } else {
                    z = false;
                }
                return z;
        }
    }
}
