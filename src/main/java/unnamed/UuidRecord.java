package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class UuidRecord extends IdentifiedRecord
{

    /**
     * Passes everything to IdentifiedRecord; the tags set keeps insertion order.
     */
    public UuidRecord(final UUID id, final FlowState status, final LinkedHashSet tags)
    {
        super(id, status, tags);
    }
}
