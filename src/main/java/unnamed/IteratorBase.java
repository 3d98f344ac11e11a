package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks of stored URLs: an absolute https URL with a host and no user info, as the server's
 * collections and resources are addressed.
 */
public final class IteratorBase {
    private IteratorBase() {
    }

    public static void requireValidUrl(String name, String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            uri = null;
        }
        if (uri == null || !"https".equals(uri.getScheme()) || uri.getHost() == null || Strings.isBlank(uri.getHost()) || uri.getUserInfo() != null) {
            throw new IllegalArgumentException(name + " must be an absolute HTTPS URL without user info");
        }
    }

    public static void requireValid(String name, String url) {
        requireValidUrl(name, url);
    }
}
