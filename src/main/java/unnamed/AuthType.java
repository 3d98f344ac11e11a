package unnamed;

/**
 * Whether the stored password was accepted by the server, stored by name.
 */
public enum AuthType {
    AUTHENTICATED,
    REAUTHENTICATION_REQUIRED
}
