/*
 * Checked exception for a failed credential cryptographic operation, carrying the underlying
 * exception as its cause.
 */
package unnamed;

public final class CredentialCryptoException extends Exception {

    public CredentialCryptoException(Exception exception) {
        super("credential cryptographic operation failed", exception);
    }
}
