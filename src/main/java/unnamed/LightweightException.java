/*
 * A Throwable carrying an integer code whose fillInStackTrace returns itself without calling the
 * superclass, so no stack trace is captured.
 */
package unnamed;

public final class LightweightException extends Throwable {
   public final int code;

   public LightweightException(int code, String message) {
      super(message);
      this.code = code;
   }

   @Override
   public final Throwable fillInStackTrace() {
      int code = this.code;
      synchronized (this) {
         // Code 0 and every other code end the same way, by returning this.
         switch (code) {
            case 0:
               return this;
            default:
               break;
         }
      }
      return this;
   }
}
