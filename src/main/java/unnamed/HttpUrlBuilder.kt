package unnamed

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Parses a URL, on its own or against a base, the way the callers build one: parse, then build.
 * A malformed URL throws IllegalArgumentException at parse.
 */
class HttpUrlBuilder {
    private var url: HttpUrl? = null

    fun parse(base: HttpUrl?, input: String): HttpUrlBuilder {
        url = if (base == null) input.toHttpUrl() else requireNotNull(base.resolve(input)) { "invalid URL" }
        return this
    }

    fun addProperty(base: HttpUrl?, input: String): HttpUrlBuilder = parse(base, input)

    fun build(): HttpUrl = checkNotNull(url) { "no URL parsed" }
}

typealias UrlBuilder = HttpUrlBuilder
