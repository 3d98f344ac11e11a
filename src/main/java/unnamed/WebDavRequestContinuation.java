/*
 * Performs one WebDAV call on url through ApiClient, with caseIndex selecting it: 0 sends DELETE,
 * 1 sends GET and returns a FetchedResource with the ETag header and body, and any other value
 * sends a PROPFIND and returns the parsed multistatus list. invoke and create build a new instance
 * of the same case bound to the given continuation and run it with Unit. Each case first rethrows
 * a failed incoming result, then connects and resolves the gateway.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import java.util.Arrays;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.internal.Util;

public final class WebDavRequestContinuation extends ContinuationImpl2 implements SuspendFunction {

    public final ApiClient client;
    public final HttpUrl url;
    public final int caseIndex;

    public WebDavRequestContinuation(ApiClient client, HttpUrl url, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.client = client;
        this.url = url;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (caseIndex) {
            case 0:
                // Case 0 discards what invokeSuspend returns and reports Unit; the other cases
                // pass invokeSuspend's result back to the caller.
                WebDavRequestContinuation request = (WebDavRequestContinuation) create((Continuation) continuation, (CoroutineScope) scope);
                request.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                return ((WebDavRequestContinuation) create((Continuation) continuation, (CoroutineScope) scope)).
                    invokeSuspend(Unit.INSTANCE);

            default:
                return ((WebDavRequestContinuation) create((Continuation) continuation, (CoroutineScope) scope)).
                    invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        // The value argument is ignored; only client, url and caseIndex carry over to the new
        // instance.
        switch (caseIndex) {
            case 0:
                return new WebDavRequestContinuation(client, url, completion, 0);
            case 1:
                return new WebDavRequestContinuation(client, url, completion, 1);
            default:
                return new WebDavRequestContinuation(client, url, completion, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (caseIndex) {
            case 0: {
                SharedHelpers.throwIfFailure($result);
                HttpTransport transport = this.client.calDavClient.connect(url);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("DELETE", Util.EMPTY_REQUEST);
                Request request = builder.build();
                HttpUrl gateway = this.client.calDavClient.requireGateway();
                // Calling getClass on frameWriter only forces a NullPointerException if it is
                // null; the value is not otherwise used here.
                this.client.frameWriter.getClass();
                HttpResponse response = transport.execute(request, gateway, 8192L, 8192L);
                byte[] body = response.body;
                try {
                    // A 404 counts as success, so deleting a resource that is already gone
                    // completes normally; any other code must pass HttpChecks.requireSuccess.
                    if (response.code != 404) HttpChecks.requireSuccess(response);
                    return Unit.INSTANCE;
                } finally {
                    // The finally zero-fills the response buffer whether or not the status check
                    // throws.
                    Arrays.fill(body, 0, body.length, (byte)0);
                }
            }
            case 1: {
                SharedHelpers.throwIfFailure($result);
                HttpTransport transport = this.client.calDavClient.connect(url);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.method("GET", null);
                Request request = builder.build();
                HttpUrl gateway = this.client.calDavClient.requireGateway();
                this.client.frameWriter.getClass();
                HttpResponse response = transport.execute(request, gateway, 8388608L, 8192L);
                HttpChecks.requireSuccess(response);
                byte[] body = response.body;
                // This finally runs after the FetchedResource constructor returns, so
                // response.body is zero-filled after that constructor has received it.
                try {
                    return new FetchedResource(url, response.headers.get("ETag"), body);
                } finally {
                    Arrays.fill(body, 0, body.length, (byte)0);
                }
            }
            default: {
                SharedHelpers.throwIfFailure($result);
                Object list;
                HttpTransport transport = this.client.calDavClient.connect(url);
                HttpUrl gateway = this.client.calDavClient.requireGateway();
                CalDavSyncHelper helper = new CalDavSyncHelper(5, gateway);

                String propfind = CalDavRequests.CALENDAR_PROPFIND;
                // Sends the CALENDAR_PROPFIND body with the argument "1" through
                // ApiClient.fetchPropertiesSync, then parses the multistatus reply relative to url
                // with the flag true.
                list = helper.parseMultiStatus(ApiClient.fetchPropertiesSync(this.client, transport, this.url, gateway, "1", propfind), url, true);
                return list;
            }
        }
    }
}
