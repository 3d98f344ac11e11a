/*
 * Checked exception reporting that a credential key is unavailable, wrapping the underlying cause.
 */
package unnamed;

public final class CredentialUnavailableException extends Exception {
   public CredentialUnavailableException(Exception cause) {
      super("credential key unavailable", cause);
   }
}
