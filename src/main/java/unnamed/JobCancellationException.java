/*
 * Cancellation exception that also records the job behind it; the field is transient, so Java
 * serialization leaves it out.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    public final transient CancellableJob naturalCause;
    public JobCancellationException(String message, TimeoutJob naturalCause) {
        super(message);
        this.naturalCause = naturalCause;
    }
}
