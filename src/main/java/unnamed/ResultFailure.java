/*
 * Wraps a Throwable as a failure value; the constructor rejects null with NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class ResultFailure {
    public final Throwable cause;

    static {
        new ResultFailure(new LightweightException(0, "Failure occurred while trying to finish a future."));
    }

    public ResultFailure(Throwable th) {
        this.cause = Objects.requireNonNull(th);
    }
}
