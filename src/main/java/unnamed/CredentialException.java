package unnamed;

/**
 * A stored credential that can never be decrypted (its ciphertext or tag is invalid); the caller
 * drops it.
 */
public final class CredentialException extends Exception {
    public CredentialException(String message, Exception cause) {
        super(message, cause);
    }
}
