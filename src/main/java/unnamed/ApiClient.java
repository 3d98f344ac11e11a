/*
 * Wraps a CalDAV client with WebDAV PROPFIND helpers and with coroutine entry points that run
 * fetch, upload and display-name work on the IO dispatcher. Both static helpers follow the same
 * path. They build the request, execute it through the transport against the client's gateway URL,
 * and require a successful 207 Multi-Status reply. They then parse the multistatus body and zero
 * the body bytes on the way out. close releases only the CalDAV client.
 */
package unnamed;

import kotlin.Unit;
import java.io.Closeable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public final class ApiClient implements Closeable {
   public final CalDavSyncHelper store;
   public final ResponseLimits responseLimits;
   public final ProtocolUtils frameWriter;
   public final CalDavClient calDavClient;

   public ApiClient() {
      this.store = new CalDavSyncHelper(4, (byte) 0);
      this.responseLimits = new ResponseLimits();
      this.frameWriter = new ProtocolUtils(26);
      this.calDavClient = new CalDavClient();
   }

   @Override
   public final void close() {
      this.calDavClient.close();
   }

   /**
    * Sends a Depth 1 PROPFIND with the etag property body to the collection's href. HTTP failures
    * and non-207 codes throw, but a body that fails to parse yields an empty report instead.
    */
   public static final DavInventoryReport fetchPropertiesOrEmpty(
         ApiClient apiClient,
         HttpTransport transport,
         CalDavSyncHelper secureStore,
         CalendarEntry collection,
         Set properties) throws CalDavResponseException {
      DavReportType kind = DavReportType.FULL_DEPTH_ONE;
      Request request = CalDavRequests.buildRequest(collection.href, "PROPFIND", "1", CalDavRequests.ETAG_PROPFIND);
      HttpUrl endpoint = apiClient.calDavClient.requireGateway();
      HttpResponse response = transport.execute(request, endpoint, 16777216L, 8192L);
      byte[] body = response.body;
      try {
         HttpChecks.requireSuccess(response);
         // A reply that passes requireSuccess but is not 207, such as a 200, is still rejected,
         // because parseFeed expects a multistatus body.
         if (response.code != 207) {
            throw new CalDavResponseException(null);
         }
         DavMultistatus feed;
         try {
            // keeps the catch below legal for a parser that does not declare the exception
            if (false) {
               throw (CalDavResponseException) null;
            }
            feed = ProtocolUtils.parseFeed(body);
         } catch (CalDavResponseException e) {
            // The report is marked INCOMPLETE with no entries but keeps the requested properties.
            return new DavInventoryReport(CompletionState.INCOMPLETE, kind, Collections.emptyMap(), Collections.emptySet(), properties, null);
         }
         return secureStore.buildSyncResult(feed, collection, kind, properties);
      } finally {
         // The body is wiped after the result has been built and also on every throwing path, so
         // raw response bytes do not outlive the call.
         Arrays.fill(body, 0, body.length, (byte) 0);
      }
   }

   /**
    * The caller picks the URL, gateway, depth and etag. Unlike fetchPropertiesOrEmpty, parse
    * errors propagate here.
    */
   public static final DavMultistatus fetchPropertiesSync(ApiClient apiClient, HttpTransport transport, HttpUrl url, HttpUrl gatewayUrl, String depth, String etag) {
      try {
         Request request = CalDavRequests.buildRequest(url, "PROPFIND", depth, etag);
         HttpResponse response = transport.execute(request, gatewayUrl, 16777216L, 8192L);
         byte[] body = response.body;
         try {
            HttpChecks.requireSuccess(response);
            if (response.code != 207) {
               throw new CalDavResponseException(null);
            }
            return ProtocolUtils.parseFeed(body);
         } finally {
            Arrays.fill(body, 0, body.length, (byte) 0);
         }
      } catch (Throwable thrown) {
         // Any throwable, checked ones included, leaves this method unchanged and unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   public final Object fetch(HttpUrl endpoint, Continuation continuation) {
      // Suspends the caller until the request block finishes on Dispatchers.IO.
      return BuildersKt.withContext(Dispatchers.getIO(), new WebDavRequestContinuation(this, endpoint, null, 1), continuation);
   }

   public final Object upload(HttpUrl endpoint, byte[] payload, WritePrecondition options, Continuation continuation) {
      return BuildersKt.withContext(Dispatchers.getIO(), new DavOperation(this, endpoint, payload, options, null), continuation);
   }

   public final Object updateDisplayName(HttpUrl endpoint, String path, Continuation continuation) {
      Object result = BuildersKt.withContext(Dispatchers.getIO(), new DavRequestLambda(path, this, endpoint, null, 1), continuation);
      // When the block suspends, the marker is handed back so the caller suspends too. Otherwise
      // the block's value is dropped and Unit returned.
      if (result == SuspendMarker.COROUTINE_SUSPENDED) {
         return result;
      }
      return Unit.INSTANCE;
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
