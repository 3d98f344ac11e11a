/*
 * Request holder with two shapes chosen by the constructor. Kind 0 keeps a TaskRunner in url and
 * an empty body holder. Kind 1 holds an HttpUrl, method, Headers, a status line as body and a tag
 * map. newBuilder copies a kind-1 request into a CalDavSync builder, and toString renders kind 1
 * as method, url, headers and tags.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request
{
    public final int kind;
    public String method;
    public Object bodyHolder;
    public Object tags;
    public Object body;
    public final Object url;
    public Object headers;

    public Request(final TaskRunner taskRunner) {
        this.kind = 0;
        // getClass() throws NullPointerException on a null argument, so it acts as a null check.
        taskRunner.getClass();
        this.url = taskRunner;
        this.bodyHolder = UniqueIdGenerator.EMPTY;
    }

    public Request(final HttpUrl httpUrl, final String s, final Headers headers, final HttpStatusLine httpStatusLine, final Map map) {
        this.kind = 1;
        httpUrl.getClass();
        s.getClass();
        this.url = httpUrl;
        this.method = s;
        this.headers = headers;
        this.body = httpStatusLine;
        this.tags = map;
    }

    /**
     * Only a kind-1 request fits the casts below; on kind 0, url holds a TaskRunner and the
     * HttpUrl cast throws ClassCastException.
     */
    public CalDavSync newBuilder() {
        final CalDavSync calDavSync = new CalDavSync(0);
        calDavSync.tags = new LinkedHashMap<>();
        calDavSync.url = (HttpUrl) url;
        calDavSync.method = method;
        calDavSync.body = (HttpStatusLine) body;
        final Map map = (Map) tags;
        // The tags are copied into a new LinkedHashMap, so later changes to the builder's map do
        // not reach this request.
        calDavSync.tags = map.isEmpty() ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        calDavSync.headers = ((Headers) this.headers).newBuilder();
        return calDavSync;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1:
            {
                final Map map = (Map)tags;
                final StringBuilder sb = new StringBuilder();
                sb.append("Request{method=");
                sb.append(method);
                sb.append(", url=");
                sb.append(url);
                final Headers headerList = (Headers)headers;
                // The header section is left out when there are no headers; e.g. headers a:1 and
                // b:2 render as headers=[a:1, b:2].
                if (headerList.size() != 0) {
                    sb.append(", headers=[");
                    int n = 0;
                    final Iterator iterator = headerList.iterator();
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        final int n2 = n + 1;
                        if (n < 0) {
                            TaskHelpers.throwIndexOverflow();
                            throw null;
                        }
                        final ContentPair pair2 = (ContentPair)next;
                        final String name2 = (String)pair2.name;
                        final String s = (String)pair2.value;
                        if (n > 0) {
                            sb.append(", ");
                        }
                        sb.append(name2);
                        sb.append(':');
                        sb.append(s);
                        n = n2;
                    }
                    sb.append(']');
                }
                if (!map.isEmpty()) {
                    sb.append(", tags=");
                    sb.append(map);
                }
                sb.append('}');
                return sb.toString();
            }
            default: {
                // Kind 0 falls back to Object's default string.
                return super.toString();
            }
        }
    }
}
