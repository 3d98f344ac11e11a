package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl

// The Kotlin suspend entry points of ApiClient. Each runs one of the client's request bodies
// (DavOperation, WebDavRequestContinuation, DavRequestLambda) off the caller's thread.

@Suppress("UNCHECKED_CAST")
private suspend fun <T> runOnIo(body: Any): T =
    withContext(Dispatchers.IO, body as suspend CoroutineScope.() -> Any?) as T

/** Principal, calendar home and its calendars; installs the session for the later requests. */
suspend fun ApiClient.discover(auth: BasicCredentials, url: HttpUrl): DiscoveryResult =
    runOnIo(DavOperation(this, auth, url, null))

suspend fun ApiClient.connect(auth: BasicCredentials, url: HttpUrl): DiscoveryResult = discover(auth, url)

suspend fun ApiClient.listCollections(homeUrl: HttpUrl): List<CalendarEntry> =
    runOnIo(WebDavRequestContinuation(this, homeUrl, null, 2))

/** GET; the Java member fetch is the same request, typed Any? for Kotlin. */
suspend fun ApiClient.loadRoot(url: HttpUrl): FetchedResource = fetch(url) as FetchedResource

suspend fun ApiClient.createTaskCollection(homeUrl: HttpUrl, pathSegment: String, displayName: String): CalendarEntry =
    runOnIo(DavOperation(displayName, pathSegment, this, homeUrl, null))

suspend fun ApiClient.put(url: HttpUrl, body: ByteArray, precondition: WritePrecondition): PutResult =
    upload(url, body, precondition) as PutResult

/** DELETE with If-Match; a blank etag sends nothing. */
suspend fun ApiClient.delete(url: HttpUrl, etag: String): EtagResult? =
    runOnIo(DavRequestLambda(etag, this, url, null, 0))

/** sync-collection REPORT when a token and server support exist, else (or on fallback) a depth-1 listing. */
suspend fun ApiClient.sync(collection: CalendarEntry, knownHrefs: Set<SourceKey>, syncToken: String?): DavInventoryReport =
    runOnIo(DavOperation(this, collection, knownHrefs, syncToken, null))
