/*
 * Exception carrying a message and the cause it wraps, built on BaseIoException.
 */
package unnamed;

public final class FailureException extends BaseIoException {
  public FailureException(String message, Throwable cause) {
    super(message, cause);
  }
}
