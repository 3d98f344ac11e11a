package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Suspendable WebDAV/CalDAV operation. The operation number selects the work:
 * 0 creates a task calendar, 1 connects and discovers collections,
 * 2 synchronizes a collection, 3 uploads a resource.
 */
public final class DavOperation extends ContinuationImpl2 implements FoldOperation {
    /**
     * Fixed per instance; create passes it on, so the copy always runs the same branch of
     * invokeSuspend.
     */
    public final int operation;
    /**
     * Holds the display name (0), the value given to create (1), the sync token (2) or the request
     * body (3). It is not final because create sets it after construction for operation 1.
     */
    public Object argument;
    /**
     * Holds the path segment (0), the credentials (1), the collection (2) or the write
     * precondition (3).
     */
    public final Object target;
    public final WebDavClient client;
    /**
     * Holds the home URL (0), the base URL (1), the known hrefs as UrlKey values (2) or the
     * resource URL (3).
     */
    public final Object resource;

    public DavOperation(WebDavClient client, DiscoveredCollection collection, Set knownHrefs, String syncToken, Continuation completion) {
        super(2, completion);
        this.operation = 2;
        this.client = client;
        this.target = collection;
        this.resource = knownHrefs;
        this.argument = syncToken;
    }

    public DavOperation(WebDavClient client, AccountCredentials credentials, HttpUrl baseUrl, Continuation completion) {
        super(2, completion);
        this.operation = 1;
        this.client = client;
        this.target = credentials;
        this.resource = baseUrl;
    }

    public DavOperation(String displayName, String pathSegment, WebDavClient client, HttpUrl homeUrl, Continuation completion) {
        super(2, completion);
        this.operation = 0;
        this.argument = displayName;
        this.target = pathSegment;
        this.client = client;
        this.resource = homeUrl;
    }

    public DavOperation(WebDavClient client, HttpUrl resourceUrl, byte[] content, WritePrecondition precondition, Continuation completion) {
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
        // Every branch does the same thing: it builds a fresh instance bound to this completion
        // and runs it with Unit, so state in this instance is never reused.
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
                    AccountCredentials credentials = (AccountCredentials) target;
                    HttpUrl baseUrl = (HttpUrl) resource;
                    DavOperation connect = new DavOperation(client, credentials, baseUrl, completion);
                    // Only the connect copy keeps the value passed to create; the other operations
                    // drop it.
                    connect.argument = value;
                    return connect;
                }
            case 2:
                {
                    DiscoveredCollection collection = (DiscoveredCollection) target;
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
                        WebDavClient client = this.client;
                        HttpUrl homeUrl = (HttpUrl) this.resource;
                        // A failed resume value is thrown here before any request is sent.
                        ResultConstructor.throwIfFailure(input);
                        String displayName = (String) this.argument;
                        // A blank display name is rejected, and so is a path segment that does not
                        // match CALENDAR_ID_PATTERN.
                        if (!Strings.isBlank(displayName)) {
                            if (CalDavRequests.CALENDAR_ID_PATTERN.matches(pathSegment)) {
                                DavSession session = client.sessions.sessionFor(homeUrl);
                                HttpUrl serverUrl = client.sessions.serverUrl();
                                CalDavSyncHelper helper = new CalDavSyncHelper(5, serverUrl);
                                WebDavClient propfindClient = this.client;
                                String propfindBody = CalDavRequests.CALENDAR_PROPFIND;
                                // Lists the home collection at depth 1 before creating anything,
                                // so the new calendar can be told apart from existing ones
                                // afterwards.
                                Iterable before = helper.parseCollections(WebDavClient.propfind(propfindClient, session, homeUrl, serverUrl, "1", propfindBody), homeUrl, true);
                                HttpUrlBuilder builder = homeUrl.newBuilder();
                                builder.addPathSegment(pathSegment);
                                // The empty trailing segment gives the URL a trailing slash, so
                                // home /cal/ plus "tasks" becomes /cal/tasks/.
                                builder.addPathSegment("");
                                HttpUrl collectionUrl = builder.build();
                                UrlValidation.validate(collectionUrl);
                                CalDavSync request = new CalDavSync();
                                request.url = collectionUrl;
                                // The display name is XML-escaped, and the component set is
                                // limited to VTODO, which is checked again at 188.
                                request.method("MKCALENDAR",
                                        ProgressInfo.toRequestBody(TextIndent.trimIndent("\n    <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n    <C:mkcalendar xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">\n      <D:set><D:prop>\n        <D:displayname>"
                                        + CalDavRequests.escapeXml(displayName)
                                        + "</D:displayname>\n        " + "<C:supported-calendar-component-set><C:comp name=\"VTODO\"/></C:supported-calendar-component-set>" + "\n      </D:prop></D:set>\n    </C:mkcalendar>\n    "),
                                        CalDavRequests.XML_MEDIA_TYPE));
                                Request mkcalendar = request.build();
                                DavResponse response = session.execute(mkcalendar, serverUrl, 8192L, 8192L);
                                byte[] body = response.body;
                                try {
                                    // A status in the tolerated set skips the success check.
                                    // Creation is still confirmed by the second listing below.
                                    Set tolerated = CalDavRequests.MKCALENDAR_TOLERATED_STATUSES;
                                    int status = response.status;
                                    if (!tolerated.contains(status)) {
                                        ResponseChecks.ensureSuccess(response);
                                    }
                                } finally {
                                    // Wipes the response body even when the status check throws.
                                    Arrays.fill(body, 0, body.length, (byte) 0);
                                }
                                Iterable after = helper.parseCollections(WebDavClient.propfind(this.client, session, homeUrl, serverUrl, "1", propfindBody), homeUrl, true);
                                // Collections that were not present before the MKCALENDAR request.
                                ArrayList added = new ArrayList<>();
                                for (Object item : after) {
                                    DiscoveredCollection collection = (DiscoveredCollection) item;
                                    // Compares by UrlKey rather than raw HttpUrl. The set of
                                    // earlier keys is rebuilt for every listed collection.
                                    ArrayList beforeKeys = new ArrayList<>(CollectionSizes.sizeOrDefault(before));
                                    for (DiscoveredCollection existing : (Iterable<DiscoveredCollection>) before) {
                                        HttpUrl href = existing.href;
                                        beforeKeys.add(new UrlKey(href));
                                    }
                                    Set beforeSet = CollectionOps.toSet(beforeKeys);
                                    HttpUrl href = collection.href;
                                    if (!beforeSet.contains(new UrlKey(href))) {
                                        added.add(item);
                                    }
                                }
                                ArrayList matches = new ArrayList<>();
                                int size = added.size();
                                while (index < size) {
                                    Object item = added.get(index);
                                    index++;
                                    DiscoveredCollection collection = (DiscoveredCollection) item;
                                    // Keeps a new collection if either its href equals
                                    // collectionUrl or its display name matches. A server that
                                    // stored it under another URL still matches by name.
                                    if (!collection.href.equals(collectionUrl) && !collection.displayName.equals(displayName)) {
                                        continue;
                                    }
                                    matches.add(item);
                                }
                                DiscoveredCollection created = (DiscoveredCollection) CollectionOps.firstOrNull(matches);
                                if (created == null) {
                                    throw new CalDavResponseException(null);
                                }
                                // The first match must carry the requested name exactly. A URL
                                // match whose name the server changed fails here.
                                if (!created.displayName.equals(displayName)) {
                                    throw new CalDavResponseException(null);
                                }
                                // The server must report exactly the task component, no more and
                                // no fewer.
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
                        return result;
                    }
                case 1:
                    {
                        ResultConstructor.throwIfFailure(input);
                        CalDavSyncHelper factory = this.client.httpFactory;
                        AccountCredentials credentials = (AccountCredentials) this.target;
                        // The password is copied under the credentials lock, and closed
                        // credentials are refused. The transform only ever sees the copy.
                        PasswordTransform transform = new PasswordTransform(2, credentials);
                        Object transformed;
                        synchronized (credentials) {
                            if (credentials.closed) {
                                throw new IllegalStateException("credentials have been closed");
                            }
                            char[] password = credentials.password;
                            char[] copy = Arrays.copyOf(password, password.length);
                            try {
                                transformed = transform.apply(copy);
                            } finally {
                                // Wipes the copy whether or not the transform throws.
                                Arrays.fill(copy, 0, copy.length, '\0');
                            }
                        }
                        char[] secret = (char[]) transformed;
                        // Copies every setting of the shared client, so the dispatcher and
                        // connection pool stay shared. The lines after this then override a few
                        // values.
                        HttpClient base = (HttpClient) factory.httpClient;
                        HttpClientBuilder builder = new HttpClientBuilder();
                        builder.dispatcher = base.dispatcher;
                        builder.connectionPool = base.connectionPool;
                        MutableCollections.addAll(builder.interceptors, base.interceptors);
                        MutableCollections.addAll(builder.networkInterceptors, base.networkInterceptors);
                        builder.eventListenerFactory = base.eventListenerFactory;
                        builder.retryOnConnectionFailure = base.retryOnConnectionFailure;
                        builder.authenticator = base.authenticator;
                        builder.followRedirects = base.followRedirects;
                        builder.followSslRedirects = base.followSslRedirects;
                        builder.cookieJar = base.cookieJar;
                        builder.dns = base.dns;
                        builder.proxySelector = base.proxySelector;
                        builder.proxyAuthenticator = base.proxyAuthenticator;
                        builder.socketFactory = base.socketFactory;
                        builder.sslSocketFactory = base.sslSocketFactory;
                        builder.trustManager = base.trustManager;
                        builder.connectionSpecs = base.connectionSpecs;
                        builder.protocols = base.protocols;
                        builder.hostnameVerifier = base.hostnameVerifier;
                        builder.certificatePinner = base.certificatePinner;
                        builder.certificateChainCleaner = base.certificateChainCleaner;
                        builder.callTimeoutMillis = base.callTimeoutMillis;
                        builder.connectTimeoutMillis = base.connectTimeoutMillis;
                        builder.readTimeoutMillis = base.readTimeoutMillis;
                        builder.writeTimeoutMillis = base.writeTimeoutMillis;
                        builder.pingIntervalMillis = base.pingIntervalMillis;
                        builder.minWebSocketMessageToCompress = base.minWebSocketMessageToCompress;
                        // Timeouts passed through toMillis: connect 10, read 30, write 30, whole
                        // call 60.
                        builder.connectTimeoutMillis = HttpChecks.toMillis(10L);
                        builder.readTimeoutMillis = HttpChecks.toMillis(30L);
                        builder.writeTimeoutMillis = HttpChecks.toMillis(30L);
                        builder.callTimeoutMillis = HttpChecks.toMillis(60L);
                        // A redirect response is returned rather than followed, and a failed
                        // connection is not retried.
                        builder.followRedirects = false;
                        builder.followSslRedirects = false;
                        builder.retryOnConnectionFailure = false;
                        HttpClient httpClient = new HttpClient(builder);
                        DavSession session = new DavSession(httpClient, secret);
                        HttpUrl baseUrl = (HttpUrl) this.resource;
                        WebDavClient client = this.client;
                        Object discovery;
                        try {
                            CalDavSyncHelper helper = new CalDavSyncHelper(5, baseUrl);
                            // Discovery runs in a chain. The principal comes from the base URL at
                            // depth 0, and the home set comes from the principal at depth 0. The
                            // collections are listed under the home set at depth 1. Each href is
                            // resolved against the URL it came from.
                            HttpUrl principalUrl = helper.resolve(baseUrl, CalDavSyncHelper.findHref(WebDavClient.propfind(client, session, baseUrl, baseUrl, "0", CalDavRequests.PRINCIPAL_PROPFIND), PrincipalSelector.INSTANCE));
                            HttpUrl homeSetUrl = helper.resolve(principalUrl, CalDavSyncHelper.findHref(WebDavClient.propfind(client, session, principalUrl, baseUrl, "0", CalDavRequests.HOME_SET_PROPFIND), HomeSetSelector.INSTANCE));
                            List collections = helper.parseCollections(WebDavClient.propfind(client, session, homeSetUrl, baseUrl, "1", CalDavRequests.CALENDAR_PROPFIND), homeSetUrl, false);
                            discovery = new DiscoveryResult(principalUrl, homeSetUrl, collections);
                        } catch (Throwable e) {
                            discovery = new ResultFailure(e);
                        }
                        // On failure the new session is closed and never installed, and the
                        // existing session stays in place.
                        if (ResultValues.exceptionOrNull(discovery) != null) {
                            session.close();
                        }
                        ResultConstructor.throwIfFailure(discovery);
                        WebDavClient owner = this.client;
                        HttpUrl connectedUrl = (HttpUrl) this.resource;
                        SessionManager sessions = owner.sessions;
                        // Only after discovery succeeds is the previous session closed and
                        // replaced. The session and the base URL are updated together.
                        DavSession previous = sessions.session;
                        if (previous != null) {
                            previous.close();
                        }
                        sessions.session = session;
                        sessions.baseUrl = connectedUrl;
                        return discovery;
                    }
                case 2:
                    {
                        SyncMethod syncMethod = SyncMethod.SYNC_COLLECTION;
                        String syncToken = (String) this.argument;
                        ResultConstructor.throwIfFailure(input);
                        WebDavClient client = this.client;
                        SessionManager sessions = client.sessions;
                        DiscoveredCollection collection = (DiscoveredCollection) this.target;
                        HttpUrl sessionUrl = collection.href;
                        HttpUrl collectionUrl = collection.href;
                        DavSession session = sessions.sessionFor(sessionUrl);
                        CalDavSyncHelper helper = new CalDavSyncHelper(5, sessions.serverUrl());
                        Set knownHrefs = (Set) this.resource;
                        // Each known href is registered with the helper and checked against the
                        // collection URL before any request is sent.
                        Iterator iterator = knownHrefs.iterator();
                        while (iterator.hasNext()) {
                            HttpUrl href = ((UrlKey) iterator.next()).url;
                            helper.track(href);
                            CalDavSyncHelper.requireMember(collectionUrl, href);
                        }
                        // Incremental sync needs a non-blank token and server support. Otherwise,
                        // or after a fallback status, the whole collection is listed.
                        if (syncToken != null && !Strings.isBlank(syncToken) && collection.supportsSync) {
                            Request report = CalDavRequests.buildRequest(collectionUrl, "REPORT", "1",
                                    TextIndent.trimIndent("\n    <?xml version=\"1.0\" encoding=\"UTF-8\"?>\n    <D:sync-collection xmlns:D=\"DAV:\">\n      <D:sync-token>"
                                    + CalDavRequests.escapeXml(syncToken)
                                    + "</D:sync-token>\n      <D:sync-level>1</D:sync-level>\n      <D:prop><D:getetag/></D:prop>\n    </D:sync-collection>\n    "));
                            HttpUrl serverUrl = sessions.serverUrl();
                            // The first limit is 16777216 (16 × 1024 × 1024) for this report,
                            // against 8192 for the other requests.
                            DavResponse response = session.execute(report, serverUrl, 16777216L, 8192L);
                            byte[] body = response.body;
                            int status = response.status;
                            try {
                                // These statuses fall back to a full listing below.
                                boolean fallback = CalDavRequests.SYNC_FALLBACK_STATUSES.contains(status);
                                if (!fallback) {
                                    ResponseChecks.ensureSuccess(response);
                                }
                                MultiStatus multiStatus;
                                // The body is parsed only for a 207 response outside the fallback
                                // set. A parse error yields null instead of throwing.
                                if (!fallback && status == 207) {
                                    try {
                                        // Lets the checked parse exception be caught below.
                                        if (false) {
                                            throw (CalDavResponseException) null;
                                        }
                                        multiStatus = XmlParsing.parseMultiStatus(body);
                                    } catch (CalDavResponseException parseError) {
                                        multiStatus = null;
                                    }
                                } else {
                                    multiStatus = null;
                                }
                                if (!fallback) {
                                    if (status != 207) {
                                        throw new CalDavResponseException(null);
                                    }
                                    if (multiStatus == null) {
                                        // An unparseable 207 does not fall back. It reports
                                        // INCOMPLETE with no changes or deletions and leaves the
                                        // known hrefs unchanged.
                                        result = new SyncResult(SyncStatus.INCOMPLETE, syncMethod, NoChanges.EMPTY, NoDeletions.EMPTY, knownHrefs, null);
                                    } else {
                                        result = helper.applySyncResponse(multiStatus, collection, syncMethod, knownHrefs);
                                    }
                                }
                            } finally {
                                Arrays.fill(body, 0, body.length, (byte) 0);
                            }
                            // Here result is null only after a fallback status, and the report
                            // body has already been wiped.
                            if (result == null) {
                                result = WebDavClient.fetchAll(client, session, helper, collection, knownHrefs);
                            }
                        } else {
                            result = WebDavClient.fetchAll(client, session, helper, collection, knownHrefs);
                        }
                        return result;
                    }
                default:
                    {
                        WritePrecondition precondition = (WritePrecondition) this.target;
                        ResultConstructor.throwIfFailure(input);
                        WebDavClient client = this.client;
                        SessionManager sessions = client.sessions;
                        HttpUrl resourceUrl = (HttpUrl) this.resource;
                        DavSession session = sessions.sessionFor(resourceUrl);
                        CalDavSync request = new CalDavSync();
                        request.url = resourceUrl;
                        byte[] content = (byte[]) this.argument;
                        ContentType contentType = CalDavRequests.CALENDAR_MEDIA_TYPE;
                        int length = content.length;
                        HttpChecks.checkOffsetAndCount(content.length, 0L, length);
                        request.method("PUT", new ByteArrayBody(contentType, length, content, 0));
                        // With CreateOnly, If-None-Match: * makes the PUT fail if the resource
                        // already exists. With MatchEtag, If-Match makes it fail if the stored
                        // ETag differs.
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
                        HttpUrl serverUrl = sessions.serverUrl();
                        DavResponse response = session.execute(put, serverUrl, 8192L, 8192L);
                        byte[] body = response.body;
                        try {
                            ResponseChecks.ensureSuccess(response);
                            // Returns the ETag header from the response as given.
                            return new PutResult(response.headers.get("ETag"));
                        } finally {
                            // Wipes the response body whether or not the success check throws.
                            Arrays.fill(body, 0, body.length, (byte) 0);
                        }
                    }
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions leave invokeSuspend without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
