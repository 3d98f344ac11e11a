package unnamed

object HrefMatcher {
    /** Whether [href] names a resource directly inside the collection [base] (which ends in "/"). */
    fun matches(href: String, base: String): Boolean =
        href.length > base.length && href.startsWith(base) && href.indexOf('/', base.length) < 0
}
