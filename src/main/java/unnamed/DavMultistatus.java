package unnamed;

import java.util.List;

/** A parsed DAV:multistatus reply: its responses and the sync token, if any. */
public final class DavMultistatus {
    public final List<DavResponse> responses;
    public final String syncToken;

    public DavMultistatus(List<DavResponse> responses, String syncToken) {
        this.responses = responses;
        this.syncToken = syncToken;
    }
}
