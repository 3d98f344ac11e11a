/*
 * Holds the CalDAV mailbox type set and builds an SNCD path by prefixing a task list mapping's
 * creation path segment with "SNCD ".
 */
package unnamed;

import java.util.Set;

public abstract class CalDavSupport {
    public static final Set MAILBOX_CALDAV_TYPES;

    public static final String toSncdPath(final TaskListMapping taskListMapping) {
        final String creationPathSegment = taskListMapping.creationPathSegment;
        final String s = null;
        if (creationPathSegment != null) {
            return "SNCD ".concat(creationPathSegment);
        }
        // A missing segment is reported through Logger3.illegalState; if that call returns, the
        // method returns null.
        Logger3.illegalState("remote creation path is missing");
        return s;
    }

    static {
        MAILBOX_CALDAV_TYPES = CodecUtils.singletonSet("mailbox-caldav");
    }
}
