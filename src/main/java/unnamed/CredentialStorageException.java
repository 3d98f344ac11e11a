package unnamed;

/**
 * A password that could not be encrypted or written to the credential preferences.
 */
public final class CredentialStorageException extends RuntimeException {
    public CredentialStorageException(String message, Exception cause) {
        super(message, cause);
    }
}
