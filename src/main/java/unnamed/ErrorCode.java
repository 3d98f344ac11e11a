package unnamed;

/**
 * Kinds of failure when loading an iCalendar resource.
 */
public enum ErrorCode {

    /** Parsing the iCalendar data failed. */
    ICAL_PARSE_FAILED,

    /** Fetching the resource failed. */
    RESOURCE_FETCH_FAILED,

    /** The resource was too large. */
    RESOURCE_TOO_LARGE;
}
