/*
 * An abstract IOException subtype that passes a message and cause straight upward.
 */
package unnamed;

import java.io.IOException;

public abstract class BaseIoException extends IOException {
   public BaseIoException(String message, Throwable cause) {
      super(message, cause);
   }
}
