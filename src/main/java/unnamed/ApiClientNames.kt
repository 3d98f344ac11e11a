package unnamed

// Other names the Kotlin code uses for ApiClient.

typealias WebDavClient = ApiClient
typealias DavClient = ApiClient
