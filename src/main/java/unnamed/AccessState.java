package unnamed;

/**
 * What a probe of a tablet provider found: usable, refused (SecurityException), not there, or
 * answering without the columns the app reads and writes.
 */
public enum AccessState {
    GRANTED,
    DENIED,
    UNAVAILABLE,
    INCOMPATIBLE
}
