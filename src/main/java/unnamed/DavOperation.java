/*
 * Runs one CalDAV request sequence per instance over OkHttp, chosen by the operation number that
 * each constructor fixes. invoke casts its arguments, has create build a fresh instance with the
 * same fields, and runs that instance's invokeSuspend with Unit, so the receiving instance serves
 * only as a template. Operation 1 builds a new HttpTransport and stores it, with the base URL, in
 * client.calDavClient, closing any earlier session. Operations 0, 2 and 3 take their session
 * through calDavClient.connect and requireGateway. Each response body these operations read
 * directly is zeroed in a finally block after it has been checked.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

/**
 * Suspendable WebDAV/CalDAV operation. The operation number selects the work:
 * 0 creates a task calendar, 1 connects and discovers collections,
 * 2 synchronizes a collection, 3 uploads a resource.
 */
public final class DavOperation extends ContinuationImpl2 implements FoldOperation<Object, Object> {
    /**
     * Set by the constructor used; invoke, create and invokeSuspend all branch on it, and any
     * value other than 0, 1 or 2 takes the upload path.
     */
    public final int operation;
    /**
     * Display name (0), the value handed to create (1), the sync token (2) or the upload bytes
     * (3); it is not final because create sets it for operation 1 after construction.
     */
    public Object argument;
    /**
     * Path segment (0), credentials (1), the collection to sync (2) or the write precondition (3).
     */
    public final Object target;
    /**
     * Source of the shared calDavClient session holder and of the base OkHttpClient kept in store.
     */
    public final ApiClient client;
    /**
     * Holds the home URL (0), the base URL (1), the known hrefs as SourceKey values (2) or the
     * resource URL (3).
     */
    public final Object resource;

    /**
     * Sync constructor; invokeSuspend casts each element of knownHrefs to SourceKey.
     */
    public DavOperation(ApiClient client, CalendarEntry collection, Set knownHrefs, String syncToken, Continuation completion) {
        super(2, completion);
        this.operation = 2;
        this.client = client;
        this.target = collection;
        this.resource = knownHrefs;
        this.argument = syncToken;
    }

    /**
     * Connect constructor; argument stays null until create copies the scope into it.
     */
    public DavOperation(ApiClient client, BasicCredentials credentials, HttpUrl baseUrl, Continuation completion) {
        super(2, completion);
        this.operation = 1;
        this.client = client;
        this.target = credentials;
        this.resource = baseUrl;
    }

    /**
     * Create-calendar constructor; displayName and pathSegment are not checked here but at the
     * start of invokeSuspend.
     */
    public DavOperation(String displayName, String pathSegment, ApiClient client, HttpUrl homeUrl, Continuation completion) {
        super(2, completion);
        this.operation = 0;
        this.argument = displayName;
        this.target = pathSegment;
        this.client = client;
        this.resource = homeUrl;
    }

    /**
     * Upload constructor; content becomes the PUT body and precondition selects the conditional
     * header.
     */
    public DavOperation(ApiClient client, HttpUrl resourceUrl, byte[] content, WritePrecondition precondition, Continuation completion) {
        super(2, completion);
        this.operation = 3;
        this.client = client;
        this.resource = resourceUrl;
        this.argument = content;
        this.target = precondition;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int operation = this.operation;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (operation) {
            case 0:
                return ((DavOperation) create(continuation, coroutineScope)).invokeSuspend(unit);
            case 1:
                return ((DavOperation) create(continuation, coroutineScope)).invokeSuspend(unit);
            case 2:
                return ((DavOperation) create(continuation, coroutineScope)).invokeSuspend(unit);
            default:
                return ((DavOperation) create(continuation, coroutineScope)).invokeSuspend(unit);
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        int operation = this.operation;
        Object target = this.target;
        Object resource = this.resource;
        switch (operation) {
            case 0:
                return new DavOperation((String) this.argument, (String) target, client, (HttpUrl) resource, completion);
            case 1:
                {
                    BasicCredentials credentials = (BasicCredentials) target;
                    HttpUrl baseUrl = (HttpUrl) resource;
                    DavOperation connect = new DavOperation(client, credentials, baseUrl, completion);
                    connect.argument = value;
                    return connect;
                }
            case 2:
                {
                    CalendarEntry collection = (CalendarEntry) target;
                    Set knownHrefs = (Set) resource;
                    String syncToken = (String) this.argument;
                    return new DavOperation(client, collection, knownHrefs, syncToken, completion);
                }
            default:
                {
                    HttpUrl resourceUrl = (HttpUrl) resource;
                    byte[] content = (byte[]) this.argument;
                    WritePrecondition precondition = (WritePrecondition) target;
                    return new DavOperation(client, resourceUrl, content, precondition, completion);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object input) {
        try {
            int operation = this.operation;
            Object result = null;
            int index = 0;
            switch (operation) {
                case 0:
                    {
                        String pathSegment = (String) this.target;
                        ApiClient client = this.client;
                        HttpUrl homeUrl = (HttpUrl) this.resource;
                        ResultKt.throwOnFailure(input);
                        String displayName = (String) this.argument;
                        // A blank name such as "  ", or a path segment that does not match
                        // CALENDAR_ID_PATTERN, is reported through Failures.illegalArgument before
                        // any request is sent.
                        if (!StringsKt.isBlank(displayName)) {
                            if (CalDavRequests.CALENDAR_ID_PATTERN.matches(pathSegment)) {
                                HttpTransport session = client.calDavClient.connect(homeUrl);
                                HttpUrl serverUrl = client.calDavClient.requireGateway();
                                CalDavSyncHelper helper = new CalDavSyncHelper(5, serverUrl);
                                ApiClient propfindClient = this.client;
                                String propfindBody = CalDavRequests.CALENDAR_PROPFIND;
                                // Lists the home's collections at depth 1 before the MKCALENDAR,
                                // so that the new collection can be found by difference
                                // afterwards.
                                Iterable before = helper.parseMultiStatus(ApiClient.fetchPropertiesSync(propfindClient, session, homeUrl, serverUrl, "1", propfindBody), homeUrl, true);
                                HttpUrl.Builder builder = homeUrl.newBuilder();
                                builder.addPathSegment(pathSegment);
                                // The empty segment gives the collection URL a trailing slash; for
                                // example, home /cal/ and segment tasks become /cal/tasks/.
                                builder.addPathSegment("");
                                HttpUrl collectionUrl = builder.build();
                                UrlValidation.validate(collectionUrl);
                                Request.Builder request = new Request.Builder();
                                request.url(collectionUrl);
                                // The body asks for a collection restricted to VTODO components;
                                // the display name is XML-escaped, so characters such as < or &
                                // cannot break the document.
                                request.method("MKCALENDAR",
                                        RequestBody.create(StringsKt.trimIndent("\n    <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n    <C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">\n      <D:set><D:prop>\n        <D:displayname>"
                                        + CalDavRequests.escapeXml(displayName)
                                        + "</D:displayname>\n        " + "<C:supported-calendar-component-set><C:comp name=\"VTODO\"/></C:supported-calendar-component-set>" + "\n      </D:prop></D:set>\n    </C:mkcalendar>\n    "),
                                        CalDavRequests.XML_MEDIA_TYPE));
                                Request mkcalendar = request.build();
                                HttpResponse response = session.execute(mkcalendar, serverUrl, 8192L, 8192L);
                                byte[] body = response.body;
                                try {
                                    Set tolerated = CalDavRequests.retryStatusCodes;
                                    int status = response.code;
                                    // Statuses in retryStatusCodes are accepted without a success
                                    // check; the second listing then decides whether the calendar
                                    // exists.
                                    if (!tolerated.contains(status)) {
                                        HttpChecks.requireSuccess(response);
                                    }
                                } finally {
                                    // Zeroes the response body even when requireSuccess throws.
                                    Arrays.fill(body, 0, body.length, (byte) 0);
                                }
                                // Takes the second listing after the request and parses it the
                                // same way as the first.
                                Iterable after = helper.parseMultiStatus(ApiClient.fetchPropertiesSync(this.client, session, homeUrl, serverUrl, "1", propfindBody), homeUrl, true);
                                // Collections that were not present before the MKCALENDAR request.
                                ArrayList added = new ArrayList<>();
                                for (Object item : after) {
                                    CalendarEntry collection = (CalendarEntry) item;
                                    // Compares by SourceKey rather than raw HttpUrl. The set of
                                    // earlier keys is rebuilt for every listed collection.
                                    ArrayList beforeKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(before, 10));
                                    for (CalendarEntry existing : (Iterable<CalendarEntry>) before) {
                                        HttpUrl href = existing.href;
                                        beforeKeys.add(new SourceKey(href));
                                    }
                                    // Turning the keys into a set makes the lookup by key, and
                                    // duplicate hrefs collapse into one key.
                                    Set beforeSet = CollectionsKt.toSet(beforeKeys);
                                    HttpUrl href = collection.href;
                                    if (!beforeSet.contains(new SourceKey(href))) {
                                        added.add(item);
                                    }
                                }
                                ArrayList matches = new ArrayList<>();
                                int size = added.size();
                                while (index < size) {
                                    Object item = added.get(index);
                                    index++;
                                    CalendarEntry collection = (CalendarEntry) item;
                                    // Keeps an added collection if its URL equals the requested
                                    // one or its name equals the requested name; for example, a
                                    // new collection at another URL with the same name still
                                    // counts as a match.
                                    if (!collection.href.equals(collectionUrl) && !collection.displayName.equals(displayName)) {
                                        continue;
                                    }
                                    matches.add(item);
                                }
                                // The first match must also carry exactly the requested name and
                                // only the TASK component; if there is no match, or either check
                                // fails, CalDavResponseException is thrown.
                                CalendarEntry created = (CalendarEntry) CollectionsKt.firstOrNull(matches);
                                if (created == null) {
                                    throw new CalDavResponseException(null);
                                }
                                if (!created.displayName.equals(displayName)) {
                                    throw new CalDavResponseException(null);
                                }
                                if (!created.components.equals(CodecUtils.singletonSet(ComponentType.TASK))) {
                                    throw new CalDavResponseException(null);
                                }
                                result = created;
                            } else {
                                Failures.illegalArgument("invalid collection path segment");
                            }
                        } else {
                            Failures.illegalArgument("displayName must not be blank");
                        }
                        // On success this is the checked CalendarEntry for the new collection.
                        return result;
                    }
                case 1:
                    {
                        ResultKt.throwOnFailure(input);
                        CalDavSyncHelper factory = this.client.store;
                        BasicCredentials credentials = (BasicCredentials) this.target;
                        Dispatcher transform = new Dispatcher(2, credentials);
                        Object transformed;
                        // The closed check and the password copy happen while holding the
                        // credentials' monitor; the copy, not the stored array, goes to the
                        // Dispatcher and is wiped in finally even when apply throws.
                        synchronized (credentials) {
                            if (credentials.closed) {
                                throw new IllegalStateException("credentials have been closed");
                            }
                            char[] password = credentials.password;
                            char[] copy = Arrays.copyOf(password, password.length);
                            try {
                                transformed = transform.apply(copy);
                            } finally {
                                Arrays.fill(copy, 0, copy.length, '\0');
                            }
                        }
                        // The Dispatcher output becomes the char[] secret handed to the new
                        // transport.
                        char[] secret = (char[]) transformed;
                        // Starts from the OkHttpClient held in store.state, so that client's other
                        // settings carry over while these timeouts are overridden.
                        OkHttpClient.Builder builder = ((OkHttpClient) factory.state).newBuilder();
                        // Timeouts: connect 10, read 30, write 30, whole call 60 seconds.
                        builder.connectTimeout(10L, TimeUnit.SECONDS);
                        builder.readTimeout(30L, TimeUnit.SECONDS);
                        builder.writeTimeout(30L, TimeUnit.SECONDS);
                        builder.callTimeout(60L, TimeUnit.SECONDS);
                        // Redirects and automatic retries are turned off, so each request reaches
                        // only the URL it names.
                        builder.followRedirects(false);
                        builder.followSslRedirects(false);
                        builder.retryOnConnectionFailure(false);
                        OkHttpClient httpClient = builder.build();
                        HttpTransport session = new HttpTransport(httpClient, secret);
                        HttpUrl baseUrl = (HttpUrl) this.resource;
                        ApiClient client = this.client;
                        Object discovery;
                        try {
                            CalDavSyncHelper helper = new CalDavSyncHelper(5, baseUrl);
                            // Discovery runs three PROPFIND steps: current-user-principal at depth
                            // 0 on the base URL, calendar-home-set at depth 0 on the principal,
                            // then the calendars at depth 1 on the home set; each href is resolved
                            // against the URL it came from.
                            HttpUrl principalUrl = helper.resolveHref(baseUrl, CalDavSyncHelper.firstValue(ApiClient.fetchPropertiesSync(client, session, baseUrl, baseUrl, "0", CalDavRequests.CURRENT_USER_PRINCIPAL_PROPFIND), CurrentUserPrincipalProperty.CURRENT_USER_PRINCIPAL));
                            HttpUrl homeSetUrl = helper.resolveHref(principalUrl, CalDavSyncHelper.firstValue(ApiClient.fetchPropertiesSync(client, session, principalUrl, baseUrl, "0", CalDavRequests.CALENDAR_HOME_SET_PROPFIND), CalendarHomeProperty.INSTANCE));
                            List collections = helper.parseMultiStatus(ApiClient.fetchPropertiesSync(client, session, homeSetUrl, baseUrl, "1", CalDavRequests.CALENDAR_PROPFIND), homeSetUrl, false);
                            discovery = new DiscoveryResult(principalUrl, homeSetUrl, collections);
                        } catch (Throwable e) {
                            discovery = ResultKt.createFailure(e);
                        }
                        if (discovery instanceof Result.Failure) {
                            session.close();
                        }
                        ResultKt.throwOnFailure(discovery);
                        // Only after discovery succeeds is the earlier session closed and
                        // replaced, so a failed connect leaves the previous session and gateway in
                        // place.
                        ApiClient owner = this.client;
                        HttpUrl connectedUrl = (HttpUrl) this.resource;
                        CalDavClient sessions = owner.calDavClient;
                        HttpTransport previous = sessions.session;
                        if (previous != null) {
                            previous.close();
                        }
                        sessions.session = session;
                        // The gateway becomes the base URL given to this operation, which
                        // operations 0, 2 and 3 read through requireGateway.
                        sessions.gateway = connectedUrl;
                        return discovery;
                    }
                case 2:
                    {
                        DavReportType syncMethod = DavReportType.SYNC_COLLECTION;
                        String syncToken = (String) this.argument;
                        ResultKt.throwOnFailure(input);
                        ApiClient client = this.client;
                        CalDavClient sessions = client.calDavClient;
                        CalendarEntry collection = (CalendarEntry) this.target;
                        HttpUrl sessionUrl = collection.href;
                        HttpUrl collectionUrl = collection.href;
                        // The session comes from calDavClient.connect for the collection URL, and
                        // the helper is bound to the stored gateway.
                        HttpTransport session = sessions.connect(sessionUrl);
                        CalDavSyncHelper helper = new CalDavSyncHelper(5, sessions.requireGateway());
                        Set knownHrefs = (Set) this.resource;
                        // Every known href must pass verifyResource and lie within the collection
                        // URL before any request is made.
                        Iterator iterator = knownHrefs.iterator();
                        while (iterator.hasNext()) {
                            HttpUrl href = ((SourceKey) iterator.next()).source;
                            helper.verifyResource(href);
                            CalDavSyncHelper.checkWithinBase(collectionUrl, href);
                        }
                        // Incremental sync needs a non-null, non-blank token and a collection that
                        // supports sync-collection; otherwise the full listing in the else branch
                        // is used.
                        if (syncToken != null && !StringsKt.isBlank(syncToken) && collection.supportsSyncCollection) {
                            // Sends a depth-1 REPORT that asks only for the getetag of resources
                            // changed since the escaped token.
                            Request report = CalDavRequests.buildRequest(collectionUrl, "REPORT", "1",
                                    StringsKt.trimIndent("\n    <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n    <D:sync-collection xmlns:D=\"DAV:\">\n      <D:sync-token>"
                                    + CalDavRequests.escapeXml(syncToken)
                                    + "</D:sync-token>\n      <D:sync-level>1</D:sync-level>\n      <D:prop><D:getetag/></D:prop>\n    </D:sync-collection>\n    "));
                            HttpUrl serverUrl = sessions.requireGateway();
                            HttpResponse response = session.execute(report, serverUrl, 16777216L, 8192L);
                            byte[] body = response.body;
                            int status = response.code;
                            try {
                                // These statuses fall back to a full listing below.
                                boolean fallback = CalDavRequests.fatalStatusCodes.contains(status);
                                if (!fallback) {
                                    HttpChecks.requireSuccess(response);
                                }
                                DavMultistatus multiStatus;
                                // Only a 207 body is parsed, and a parse error turns into a null
                                // multistatus instead of an exception.
                                if (!fallback && status == 207) {
                                    try {
                                        // Lets the checked parse exception be caught below.
                                        if (false) {
                                            throw (CalDavResponseException) null;
                                        }
                                        multiStatus = ProtocolUtils.parseFeed(body);
                                    } catch (CalDavResponseException parseError) {
                                        multiStatus = null;
                                    }
                                } else {
                                    multiStatus = null;
                                }
                                // The outcomes are as follows. A fatal status leaves result null.
                                // A 207 with a parsable body gives buildSyncResult. A 207 that
                                // fails to parse gives an INCOMPLETE report that keeps knownHrefs.
                                // Any other successful status throws CalDavResponseException.
                                if (!fallback) {
                                    if (status != 207) {
                                        throw new CalDavResponseException(null);
                                    }
                                    if (multiStatus == null) {
                                        // Marks the sync as incomplete, with no changes and the
                                        // known hrefs unchanged.
                                        result = new DavInventoryReport(CompletionState.INCOMPLETE, syncMethod, Collections.emptyMap(), Collections.emptySet(), knownHrefs, null);
                                    } else {
                                        result = helper.buildSyncResult(multiStatus, collection, syncMethod, knownHrefs);
                                    }
                                }
                            } finally {
                                // Wipes the body whether parsing succeeded, failed or threw.
                                Arrays.fill(body, 0, body.length, (byte) 0);
                            }
                            // Result is still null here only when the status was in
                            // fatalStatusCodes.
                            if (result == null) {
                                result = ApiClient.fetchPropertiesOrEmpty(client, session, helper, collection, knownHrefs);
                            }
                        } else {
                            result = ApiClient.fetchPropertiesOrEmpty(client, session, helper, collection, knownHrefs);
                        }
                        return result;
                    }
                default:
                    {
                        WritePrecondition precondition = (WritePrecondition) this.target;
                        ResultKt.throwOnFailure(input);
                        ApiClient client = this.client;
                        CalDavClient sessions = client.calDavClient;
                        HttpUrl resourceUrl = (HttpUrl) this.resource;
                        HttpTransport session = sessions.connect(resourceUrl);
                        Request.Builder request = new Request.Builder();
                        request.url(resourceUrl);
                        byte[] content = (byte[]) this.argument;
                        MediaType contentType = CalDavRequests.CALENDAR_MEDIA_TYPE;
                        int length = content.length;
                        // Checks offset 0 and count content.length against the array length; the
                        // whole array is sent as the body.
                        Util.checkOffsetAndCount(content.length, 0L, length);
                        request.method("PUT", RequestBody.create(content, contentType, 0, length));
                        // CreateOnly sends If-None-Match: *, so the PUT only creates; MatchEtag
                        // sends If-Match with its etag, so it only overwrites that version; any
                        // other precondition goes to noWhenBranchMatched, and no request is sent.
                        if (AppUtils.equalsNullSafe(precondition, CreateOnly.INSTANCE)) {
                            request.header("If-None-Match", "*");
                        } else {
                            if (!(precondition instanceof MatchEtag)) {
                                Failures.noWhenBranchMatched();
                                return result;
                            }
                            request.header("If-Match", ((MatchEtag) precondition).etag);
                        }
                        Request put = request.build();
                        HttpUrl serverUrl = sessions.requireGateway();
                        HttpResponse response = session.execute(put, serverUrl, 8192L, 8192L);
                        byte[] body = response.body;
                        try {
                            HttpChecks.requireSuccess(response);
                            // Returns the ETag response header, which OkHttp gives as null when
                            // the server sends none.
                            return new PutResult(response.headers.get("ETag"));
                        } finally {
                            Arrays.fill(body, 0, body.length, (byte) 0);
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
