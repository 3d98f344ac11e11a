package unnamed;

/**
 * Holds only a numeric status code; no message or cause is set here.
 */
public final class StatusException extends BaseStatus {
  public final int statusCode;

  public StatusException(int statusCode) {
    this.statusCode = statusCode;
  }
}
