/*
 * Thin wrappers over ical4j property-container edits, plus computeUidHash, which turns a UID and
 * recurrence id into a fixed-length occurrence id.
 */
package unnamed

import java.security.MessageDigest
import net.fortuna.ical4j.model.Property
import net.fortuna.ical4j.model.PropertyContainer

// Helpers of the iCalendar code (AccountRepository): property list edits and occurrence ids.

fun appendInterceptor(j: PropertyContainer, g: Property) {
    j.add<PropertyContainer>(g)
}

fun removeInterceptors(a: PropertyContainer, vararg ss: String?) {
    a.removeAll<PropertyContainer>(*ss)
}

fun replaceInterceptor(a: PropertyContainer, g: Property) {
    a.replace<PropertyContainer>(g)
}

fun computeUidHash(prefix: String, uid: String, recurrenceId: String): String {
    // The NUL separator keeps pairs such as ("ab", "c") and ("a", "bc") from hashing the same
    // input.
    val builder = StringBuilder().append(uid).append("\u0000").append(recurrenceId).toString()
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(builder.toByteArray(Charsets.UTF_8))
    val hex = hash.joinToString("") { "%02x".format(it) }
    // 32 hex digits are the first 16 of the 32 digest bytes, so a prefix of length p gives an id
    // of p + 32 characters.
    val truncated = hex.take(32)
    return prefix + truncated
}
