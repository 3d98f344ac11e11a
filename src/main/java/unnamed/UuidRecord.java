package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;
import androidx.work.WorkRequest;
import androidx.work.impl.model.WorkSpec;

public final class UuidRecord extends WorkRequest
{

    /**
     * Passes everything to WorkRequest; the tags set keeps insertion order.
     */
    public UuidRecord(final UUID id, final WorkSpec status, final LinkedHashSet tags)
    {
        super(id, status, tags);
    }
}
