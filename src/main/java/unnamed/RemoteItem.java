/*
 * Remote object view: component lookup, modification time, ETag, size, deletion flag.
 */
package unnamed;

import java.time.Instant;

public interface RemoteItem {
    CalendarItem getComponent(LocalReference reference);
    Instant getLastModified();
    String getEtag();
    long getSize();
    boolean isDeleted();
}
