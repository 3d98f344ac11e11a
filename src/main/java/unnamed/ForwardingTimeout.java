/*
 * Okio Timeout that sends each overridden deadline and timeout call to the Timeout held in
 * delegate, so one wrapper can be pointed elsewhere by replacing that public field.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

/** Passes every call on to another timeout. */
public final class ForwardingTimeout extends Timeout {
  public Timeout delegate;

  public ForwardingTimeout(Timeout delegate) {
    super();
    this.delegate = delegate;
  }

  @Override
  public final Timeout clearTimeout() {
    // Returns the delegate's result, which for okio's Timeout is the delegate itself, so chained
    // calls continue on the delegate rather than on this wrapper.
    return delegate.clearTimeout();
  }

  @Override
  public final Timeout clearDeadline() {
    return delegate.clearDeadline();
  }

  @Override
  public final long deadlineNanoTime() {
    return delegate.deadlineNanoTime();
  }

  @Override
  public final Timeout deadlineNanoTime(long j) {
    return delegate.deadlineNanoTime(j);
  }

  @Override
  public final boolean hasDeadline() {
    return delegate.hasDeadline();
  }

  @Override
  public final void throwIfReached() throws IOException {
    delegate.throwIfReached();
  }

  @Override
  public final Timeout timeout(long j, TimeUnit unit) {
    return delegate.timeout(j, unit);
  }
}
