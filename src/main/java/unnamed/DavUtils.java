/*
 * Shared helpers for reading CalDAV and WebDAV responses. It defines qualified XML element names
 * in the DAV: and CalDAV namespaces, uppercase byte markers for DOCTYPE and ENTITY declarations,
 * and a 2xx status range. appendLimited caps accumulated text at 65536 characters.
 * containsIgnoreCase scans raw bytes for a marker, and trimToNull turns collected text into a
 * trimmed string or null. parseStatusCode pulls the numeric code out of an HTTP status line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public abstract class DavUtils {
    public static final ElementName CALENDAR;
    public static final ElementName CALENDAR_HOME_SET;
    public static final ElementName COLLECTION;
    public static final ElementName COMP;
    public static final ElementName CURRENT_USER_PRINCIPAL;
    public static final ElementName DISPLAY_NAME;
    public static final byte[] DOCTYPE_MARKER;
    public static final byte[] ENTITY_MARKER;
    public static final ElementName GET_ETAG;
    public static final ElementName HREF;
    public static final ElementName MULTISTATUS;
    public static final ElementName PROPSTAT;
    public static final ElementName RESOURCE_TYPE;
    public static final ElementName RESPONSE;
    public static final ElementName STATUS;
    public static final IntRange SUCCESS_STATUS_RANGE;
    public static final ElementName SYNC_COLLECTION;
    public static final ElementName SUPPORTED_CALENDAR_COMPONENT_SET;
    public static final ElementName SUPPORTED_REPORT_SET;
    public static final ElementName SYNC_TOKEN;

    static {
        // The range is inclusive on both ends, so 200 and 299 both count as success while 300 does
        // not.
        SUCCESS_STATUS_RANGE = new IntRange(200, 299);
        // The markers are kept uppercase because containsIgnoreCase folds only the source bytes
        // and compares the needle as given.
        DOCTYPE_MARKER = StringsKt.encodeToByteArray("<!DOCTYPE");
        ENTITY_MARKER = StringsKt.encodeToByteArray("<!ENTITY");
        MULTISTATUS = new ElementName("DAV:", "multistatus");
        RESPONSE = new ElementName("DAV:", "response");
        PROPSTAT = new ElementName("DAV:", "propstat");
        HREF = new ElementName("DAV:", "href");
        STATUS = new ElementName("DAV:", "status");
        CURRENT_USER_PRINCIPAL = new ElementName("DAV:", "current-user-principal");
        CALENDAR_HOME_SET = new ElementName("urn:ietf:params:xml:ns:caldav", "calendar-home-set");
        DISPLAY_NAME = new ElementName("DAV:", "displayname");
        GET_ETAG = new ElementName("DAV:", "getetag");
        SYNC_TOKEN = new ElementName("DAV:", "sync-token");
        RESOURCE_TYPE = new ElementName("DAV:", "resourcetype");
        COLLECTION = new ElementName("DAV:", "collection");
        CALENDAR = new ElementName("urn:ietf:params:xml:ns:caldav", "calendar");
        SUPPORTED_CALENDAR_COMPONENT_SET = new ElementName("urn:ietf:params:xml:ns:caldav", "supported-calendar-component-set");
        COMP = new ElementName("urn:ietf:params:xml:ns:caldav", "comp");
        SUPPORTED_REPORT_SET = new ElementName("DAV:", "supported-report-set");
        SYNC_COLLECTION = new ElementName("DAV:", "sync-collection");
    }

    /**
     * Throws before appending when the total would exceed 65536 characters, and both lengths are
     * widened to long so their sum cannot overflow. For example, with 65530 characters already
     * held, a 6-character chunk brings the total to exactly 65536 and is accepted, while a
     * 7-character chunk is rejected and the builder is left unchanged.
     */
    public static final void appendLimited(StringBuilder sb, String chunk) throws CalDavResponseException {
        if (((long) sb.length()) + ((long) chunk.length()) > 65536) {
            throw new CalDavResponseException(null);
        }
        sb.append(chunk);
    }

    /**
     * A sliding-window search that returns true if the needle occurs anywhere in the source. Only
     * the source bytes a to z are folded to uppercase, so a needle containing lowercase letters
     * can never match them. An empty needle, or one longer than the source, returns false.
     */
    public static final boolean containsIgnoreCase(byte[] source, byte[] needle) {
        if (needle.length != 0 && source.length >= needle.length) {
            int start = 0;
            // This is the last start index at which the needle still fits; for example, a 10-byte
            // source and a 3-byte needle give starts 0 to 7.
            int limit = source.length - needle.length;
            if (limit >= 0) {
                while (true) {
                    boolean matched = true;
                    int i = 0;
                    int length = needle.length;
                    while (i < length) {
                        // Java bytes are signed, so values above 127 read as negative and are
                        // never folded.
                        int b = source[start + i];
                        // fold ASCII lowercase letters to uppercase before comparing
                        if (97 <= b && b < 123) {
                            b -= 32;
                        }
                        if (b != needle[i]) {
                            // A mismatch at the last possible start ends the search. Otherwise the
                            // window moves one byte to the right and the inner comparison starts
                            // again from the needle's first byte.
                            if (start == limit) {
                                return false;
                            }
                            start++;
                            matched = false;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (matched) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the builder is empty or holds only whitespace.
     */
    public static final String trimToNull(StringBuilder sb) {
        String result = StringsKt.trim((CharSequence) sb.toString()).toString();
        return result.length() > 0 ? result : null;
    }

    /**
     * Returns null unless the first token starts with HTTP/ and the second token is an integer
     * from 100 to 599. For example, "HTTP/1.1 207 Multi-Status" gives 207, while "HTTP/1.1 abc"
     * and "207 OK" both give null.
     */
    public static final Integer parseStatusCode(String statusLine) {
        String trimmed = StringsKt.trim((CharSequence) statusLine).toString();
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(trimmed);
        List<String> parts;
        if (matcher.find()) {
            // split into at most three parts: protocol, status code and the rest
            ArrayList<String> found = new ArrayList<>(3);
            int offset = 0;
            do {
                found.add(trimmed.subSequence(offset, matcher.start()).toString());
                offset = matcher.end();
            } while (found.size() != 2 && matcher.find());
            found.add(trimmed.subSequence(offset, trimmed.length()).toString());
            parts = found;
        } else {
            // With no whitespace the whole line is one part, so no status token exists and the
            // method returns null.
            parts = CollectionsKt.listOf(trimmed.toString());
        }
        String protocol = (String) CollectionsKt.firstOrNull(parts);
        if (protocol != null && protocol.startsWith("HTTP/")) {
            String str = (String) (1 < parts.size() ? parts.get(1) : null);
            if (str != null) {
                Integer statusCode = StringsKt.toIntOrNull(str);
                if (statusCode != null) {
                    if (100 <= statusCode.intValue() && statusCode.intValue() < 600) {
                        return statusCode;
                    }
                }
            }
        }
        return null;
    }
}
