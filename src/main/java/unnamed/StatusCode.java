package unnamed;

/**
 * Enumeration of three constants with no fields or methods of their own.
 */
public enum StatusCode {
    Success,
    Busy,
    Failed;
}
