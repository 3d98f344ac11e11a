/*
 * Holds fixed CalDAV protocol pieces: media types for XML and calendar bodies, status code sets, a
 * calendar id pattern and four PROPFIND request bodies. buildRequest combines a URL, an HTTP
 * method, a Depth header and one of these XML bodies into an OkHttp request. escapeXml prepares
 * text for placing inside XML. No mutable state is kept here.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** CalDAV request bodies and request building helpers. */
public abstract class CalDavRequests {

    public static final MediaType XML_MEDIA_TYPE = MediaType.get("application/xml; charset=utf-8");
    public static final MediaType CALENDAR_MEDIA_TYPE = MediaType.get("text/calendar; charset=utf-8");
    /**
     * Status 409 is in both this set and retryStatusCodes, so a caller checking both sees it in
     * each.
     */
    public static final Set<Integer> fatalStatusCodes = SetsKt.setOf(403, 409, 501);
    public static final Set<Integer> retryStatusCodes = SetsKt.setOf(405, 409);
    /**
     * One lowercase letter or digit, then up to 62 lowercase letters, digits or hyphens, so 1 to
     * 63 characters; "work-1" fits the pattern, "-work" does not.
     */
    public static final Regex CALENDAR_ID_PATTERN = new Regex("[a-z0-9][a-z0-9-]{0,62}");

    public static final String CURRENT_USER_PRINCIPAL_PROPFIND =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<D:propfind xmlns:D=\"DAV:\"><D:prop><D:current-user-principal/></D:prop></D:propfind>";
    public static final String CALENDAR_HOME_SET_PROPFIND =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">\n"
            + "  <D:prop><C:calendar-home-set/></D:prop>\n</D:propfind>";
    /**
     * Asks for display name, resource type, supported calendar components and supported reports in
     * one request.
     */
    public static final String CALENDAR_PROPFIND =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">\n"
            + "  <D:prop>\n    <D:displayname/><D:resourcetype/><C:supported-calendar-component-set/>\n"
            + "    <D:supported-report-set/>\n  </D:prop>\n</D:propfind>";
    /**
     * Asks only for the ETag and resource type of each resource.
     */
    public static final String ETAG_PROPFIND = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<D:propfind xmlns:D=\"DAV:\"><D:prop><D:getetag/><D:resourcetype/></D:prop></D:propfind>";

    /**
     * d becomes the Depth header value, such as "0" or "1". The body is always attached with the
     * XML media type, so OkHttp rejects m of GET or HEAD, which may not carry a body.
     */
    public static Request buildRequest(final HttpUrl u, final String m, final String d, final String b) {
        final Request.Builder r = new Request.Builder(); r.url(u); r.method(m, RequestBody.create(b, XML_MEDIA_TYPE));
        r.addHeader("Depth", d); return r.build();
    }

    /**
     * Example: "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
     */
    public static String escapeXml(final String text) {
        // The ampersand is replaced first; otherwise entities added later would be escaped again,
        // "<" becoming "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
