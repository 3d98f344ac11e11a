/*
 * Coroutine bodies for three operations, chosen by classId, that share three untyped capture
 * slots. Id 0 sends a DELETE made conditional by If-Match and wraps the response ETag in an
 * EtagResult. Id 1 sends a PROPPATCH that sets a DAV display name. Id 2 stores an account password
 * and then marks the account ready. invoke builds a fresh instance through p, bound to the
 * caller's continuation, and runs its s body at once.
 */
package unnamed;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

public final class DavRequestLambda extends CoroutineLambda implements Function2<Object, Object, Object> {
    public final int classId;
    /**
     * For ids 0 and 1 the slots hold (etag or display name String, ApiClient, HttpUrl); for id 2
     * they hold (CalDavSync, AccountEntity, char[] password or null).
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public DavRequestLambda(Object obj, Object obj2, Object obj3, Continuation yc1, int i) {
        super(2, yc1);
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Case 0 hands back the result of s; cases 1 and 2 run s only for its effect and always return
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit i = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                return ((DavRequestLambda) p((Continuation) obj2, (CoroutineScope) obj)).s(i);
            case 1:
                ((DavRequestLambda) p((Continuation) obj2, (CoroutineScope) obj)).s(i);
                return i;
            default:
                ((DavRequestLambda) p((Continuation) obj2, (CoroutineScope) obj)).s(i);
                return i;
        }
    }

    @Override
    public final Continuation p(Continuation yc1, Object obj) {
        switch (this.classId) {
            case 0:
                // The copy keeps the same id, so its s runs the same branch with the same casts.
                return new DavRequestLambda((String) this.first, (ApiClient) this.second, (HttpUrl) this.third, yc1, 0);
            case 1:
                return new DavRequestLambda((String) this.first, (ApiClient) this.second, (HttpUrl) this.third, yc1, 1);
            default:
                // Any id other than 0 and 1 is treated as the account case, and the slots must
                // hold the account types.
                return new DavRequestLambda((CalDavSync) this.first, (AccountEntity) this.second, (char[]) this.third, yc1, 2);
        }
    }

    @Override
    public final Object s(Object obj) {
        switch (this.classId) {
            case 0:
                HttpUrl httpUrl = (HttpUrl) this.third;
                ApiClient webDavClient = (ApiClient) this.second;
                CalDavClient calDavClient = webDavClient.calDavClient;
                SharedHelpers.throwIfFailure(obj);
                String str = (String) this.first;
                // A blank etag (empty or whitespace only) is logged and gives null, and no request
                // is sent.
                if (StringsKt.isBlank(str)) {
                    Logger3.error("etag must not be blank");
                    return null;
                }
                // connect is given the target URL, and requireGateway supplies the second URL that
                // execute needs.
                HttpTransport executor = calDavClient.connect(httpUrl);
                Request.Builder delete = new Request.Builder();
                delete.url(httpUrl);
                delete.method("DELETE", Util.EMPTY_REQUEST);
                // If-Match makes the server delete only while the resource still carries this
                // etag.
                delete.addHeader("If-Match", str);
                Request request = delete.build();
                HttpUrl httpUrl2 = calDavClient.requireGateway();
                HttpResponse httpResponse = executor.execute(request, httpUrl2, 8192L, 8192L);
                byte[] body = httpResponse.body;
                // The finally block zeroes the response body bytes whether requireSuccess passes
                // or throws, so the buffer is wiped before control leaves this case.
                try {
                    HttpChecks.requireSuccess(httpResponse);
                    // The ETag header may be missing; whatever get returns, null included, is
                    // wrapped as is.
                    return new EtagResult(httpResponse.headers.get("ETag"));
                } finally {
                    byte b = 0;
                    Arrays.fill(body, 0, body.length, b);
                }
            case 1:
                HttpUrl httpUrl3 = (HttpUrl) this.third;
                ApiClient webDavClient2 = (ApiClient) this.second;
                CalDavClient calDavClient2 = webDavClient2.calDavClient;
                SharedHelpers.throwIfFailure(obj);
                String str2 = (String) this.first;
                // A blank display name is logged and gives null without contacting the server.
                if (StringsKt.isBlank(str2)) {
                    Logger3.error("displayName must not be blank");
                    return null;
                }
                HttpTransport executor2 = calDavClient2.connect(httpUrl3);
                Request.Builder proppatch = new Request.Builder();
                proppatch.url(httpUrl3);
                // The name is XML-escaped before it goes into the displayname element. trimIndent
                // drops the first and last blank lines and the common indentation, so the body
                // starts with the XML declaration.
                String strTrimIndent = StringsKt.trimIndent("\n    <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n    <D:propertyupdate xmlns:D=\"DAV:\">\n      <D:set><D:prop><D:displayname>" + CalDavRequests.escapeXml(str2) + "</D:displayname></D:prop></D:set>\n    </D:propertyupdate>\n    ");
                proppatch.method("PROPPATCH", RequestBody.create(strTrimIndent, CalDavRequests.XML_MEDIA_TYPE));
                Request request2 = proppatch.build();
                HttpUrl httpUrl4 = calDavClient2.requireGateway();
                HttpResponse httpResponse2 = executor2.execute(request2, httpUrl4, 16777216L, 8192L);
                byte[] body2 = httpResponse2.body;
                // As in the delete case, the body buffer is zeroed after the status check in every
                // outcome.
                try {
                    HttpChecks.requireSuccess(httpResponse2);
                    return Unit.INSTANCE;
                } finally {
                    byte b2 = 0;
                    Arrays.fill(body2, 0, body2.length, b2);
                }
            default:
                SharedHelpers.throwIfFailure(obj);
                // The account id keys the stored password.
                String str3 = ((AccountEntity) this.second).id;
                char[] cArr = (char[]) this.third;
                // A null password skips storing, but the account is still marked ready afterwards.
                // A failed password store is passed on and the account is not marked ready.
                if (cArr != null) {
                    ((CalDavSync) this.first).credentials.storePassword(str3, cArr);
                }
                ((CalDavSync) this.first).setReadyState((AccountEntity) this.second);
                return Unit.INSTANCE;
        }
    }
}
