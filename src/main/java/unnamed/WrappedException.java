/*
 * An unchecked exception that wraps a throwable together with its ErrorSource; getCause returns
 * the stored field, which is the same throwable handed to super.
 */
package unnamed;

public final class WrappedException extends RuntimeException {
    public final Throwable cause;
    public final ErrorSource source;

    public WrappedException(ErrorSource errorSource, Throwable th) {
        super(th);
        this.source = errorSource;
        this.cause = th;
    }

    @Override
    public final Throwable getCause() {
        return this.cause;
    }
}
