// Stand-in for ical4j's Uris text form of a URI under the copy's name; hands on to the real class.
package unnamed;

import java.net.URI;
import net.fortuna.ical4j.util.Uris;

public final class UriStrings {
    private UriStrings() {
    }

    /** The decoded text of the URI, or "" for none. */
    public static String asString(URI uri) {
        return Uris.decode(StringUtils.nullToEmpty(uri));
    }
}
