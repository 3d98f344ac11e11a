package unnamed;

import java.util.Collections;
import java.util.List;

/** One DAV:response: its href, the response status (if given) and its propstats. */
public final class DavResponse {
    private static final DavProperties NONE = new DavProperties(null, null, null, null, false, false, false, false, Collections.emptySet(), false);

    public final String href;
    public final Integer status;
    public final List<Propstat> propstats;

    public DavResponse(String href, Integer status, List<Propstat> propstats) {
        this.href = href;
        this.status = status;
        this.propstats = propstats;
    }

    /** Either a status alone or propstats alone, each propstat with a readable status (RFC 4918 14.24). */
    public boolean isWellFormed() {
        if (status != null) {
            return propstats.isEmpty();
        }
        if (propstats.isEmpty()) {
            return false;
        }
        for (Propstat propstat : propstats) {
            if (propstat.status == null) {
                return false;
            }
        }
        return true;
    }

    public boolean hasSuccess() {
        return successPropstat() != null;
    }

    /** The properties of the first 2xx propstat, or a set with nothing in it. */
    public DavProperties properties() {
        Propstat propstat = successPropstat();
        return propstat != null ? propstat.properties : NONE;
    }

    private Propstat successPropstat() {
        for (Propstat propstat : propstats) {
            if (propstat.status != null && propstat.status >= 200 && propstat.status < 300) {
                return propstat;
            }
        }
        return null;
    }
}
