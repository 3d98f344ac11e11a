package unnamed;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Set;

public final class ApiClient implements Closeable {
   public final SecureStore store;
   public final ResponseLimits responseLimits;
   public final FrameWriter frameWriter;
   public final CalDavClient calDavClient;

   public ApiClient() {
      this.store = new SecureStore(4, (byte) 0);
      this.responseLimits = new ResponseLimits();
      this.frameWriter = new FrameWriter(26);
      this.calDavClient = new CalDavClient();
   }

   @Override
   public final void close() {
      // Closing releases only the CalDAV client; the other fields need no closing.
      this.calDavClient.close();
   }

   /**
    * Sends a depth-1 PROPFIND to the collection. A body that fails to parse yields an INCOMPLETE
    * report with no items, while transport and status failures still throw.
    */
   public static final DavInventoryReport fetchPropertiesOrEmpty(
         ApiClient apiClient,
         HttpTransport transport,
         SecureStore secureStore,
         CalendarEntry collection,
         Set properties) throws CalDavResponseException {
      DavReportType kind = DavReportType.FULL_DEPTH_ONE;
      Request request = CalDavRequests.buildRequest(collection.url, "PROPFIND", "1", CalDavRequests.DEFAULT_ETAG);
      Endpoint endpoint = apiClient.calDavClient.endpoint();
      HttpResponse response = transport.execute(request, endpoint, 16777216L, 8192L);
      byte[] body = response.body;
      try {
         ResponseChecks.check(response);
         // Only 207 Multi-Status is accepted, so any other code, even 200, throws.
         if (response.code != 207) {
            throw new CalDavResponseException(null);
         }
         DavMultistatus feed;
         try {
            // keeps the catch below legal for a parser that does not declare the exception
            if (false) {
               throw (CalDavResponseException) null;
            }
            feed = FrameWriter.parseFeed(body);
         } catch (CalDavResponseException e) {
            return new DavInventoryReport(ReportStatus.INCOMPLETE, kind, NoItems.INSTANCE, NoEntries.INSTANCE, properties, null);
         }
         return secureStore.parseOrEmptyReport(feed, collection, kind, properties);
      } finally {
         // The body is zeroed on every exit path. Anything still holding a reference to the array
         // afterwards sees only zeros.
         Arrays.fill(body, 0, body.length, (byte) 0);
      }
   }

   /**
    * Unlike fetchPropertiesOrEmpty, a parse failure propagates here. Every throwable, checked ones
    * included, is rethrown unchanged through sneakyThrow.
    */
   public static final DavMultistatus fetchPropertiesSync(ApiClient apiClient, HttpTransport transport, Endpoint gatewayUrl, Endpoint collectionHref, String depth, String etag) {
      try {
         Request request = CalDavRequests.buildRequest(gatewayUrl, "PROPFIND", depth, etag);
         HttpResponse response = transport.execute(request, collectionHref, 16777216L, 8192L);
         byte[] body = response.body;
         try {
            ResponseChecks.check(response);
            if (response.code != 207) {
               throw new CalDavResponseException(null);
            }
            return FrameWriter.parseFeed(body);
         } finally {
            Arrays.fill(body, 0, body.length, (byte) 0);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final Object fetch(Endpoint endpoint, Continuation2 continuation) {
      return Comparison.withContextCall(BackgroundDispatcher.INSTANCE, new EndpointFetchTask(this, endpoint, null, 1), continuation);
   }

   public final Object upload(Endpoint endpoint, byte[] payload, UploadOptions options, Continuation2 continuation) {
      return Comparison.withContextCall(BackgroundDispatcher.INSTANCE, new EndpointUploadTask(this, endpoint, payload, options, null), continuation);
   }

   public final Object delete(Endpoint endpoint, String path, Continuation2 continuation) {
      Object result = Comparison.withContextCall(BackgroundDispatcher.INSTANCE, new EndpointDeleteTask(path, this, endpoint, null, 1), continuation);
      // The suspension marker must be passed through; otherwise the task's result is discarded and
      // Unit is returned.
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
