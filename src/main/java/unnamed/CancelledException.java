package unnamed;

import java.util.concurrent.CancellationException;

public final class CancelledException extends CancellationException {

    // No stack trace is captured for this exception
    @Override
    public final Throwable fillInStackTrace() {

        // Skipping capture makes the exception cheap to create. Throwable's constructor calls this
        // method.
        setStackTrace(new StackTraceElement[0]);

        return this;
    }

    public CancelledException(final String message) {

        super(message);
    }
}
