// Stand-in for ical4j's Uris helper under the copy's name; hands on to the real class.
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;
import net.fortuna.ical4j.util.Uris;

public final class UriParser {
    /** Text the real Uris marks as no valid URI starts with its INVALID_SCHEME and a colon. */
    public static final Pattern PATTERN = Pattern.compile("^" + Pattern.quote(Uris.INVALID_SCHEME) + ":");

    private UriParser() {
    }

    public static URI parse(String text) throws URISyntaxException {
        return Uris.create(text);
    }
}
