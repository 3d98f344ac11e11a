/*
 * Holds the throwable a failure ended with; toString shows only its message.
 */
package unnamed;

public final class FailureResult2 extends IteratorBase
{
    public final Throwable cause;
    
    public FailureResult2(final Throwable cause) {
        super();
        this.cause = cause;
    }
    
    @Override
    public final String toString() {
        return "FAILURE (" + this.cause.getMessage() + ")";
    }
}
