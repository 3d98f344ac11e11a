package unnamed

/**
 * Constants of URL percent-encoding (AccountRepository.percentEncode).
 */
object ParsedUrl {
    /** Upper-case hex digits, as percent-escapes are written. */
    @JvmField
    val HEX_DIGITS = "0123456789ABCDEF".toCharArray()
}
