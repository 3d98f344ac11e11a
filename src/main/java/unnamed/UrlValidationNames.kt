package unnamed

// Other names the Kotlin code uses for UrlValidation.

typealias ServerUrlValidator = UrlValidation

fun checkUrl(url: okhttp3.HttpUrl) = UrlValidation.validate(url)
